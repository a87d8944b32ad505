/*
 * Hosts the address selection flow as a dialog whose child screens (address list, editor, map, the
 * screen built by openStories, SelriDexFragment) take turns in one container. Both the view
 * model's LiveData streams and callbacks from the child screens choose the next screen, and every
 * switch goes through replaceFragment, which decides whether back can return to the screen left
 * behind. Back pops one child screen at a time and dismisses the dialog once the child back stack
 * is empty. Injection and the host listener lookup happen in onAttach, so both are ready before
 * onViewCreated starts observing.
 */
package address.selector.fragment

import addressselector.AddressMapFragment
import address.edit.viewmodel.AddressEditViewModel
import address.selector.AddressSelectorFragment as AddressListFragment
import address.selector.contract.AddressSelectorComponent
import address.selector.viewmodel.AddressSelectorManagerViewModel2
import addressmap.AddressMapViewModel
import app.addressselector.AddressEditFragment
import app.dialog3.SwitchableDialogFragment
import app.viewmodel.InjectingViewModelFactory
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import javax.inject.Inject
import selridex.SelriDexFragment
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stories2.StoriesApi
import ui.backpress.addBackPressCallback
import app.di11.NavigatorProvider

/**
 * Receives the callbacks of every child screen it shows, so those screens report to this dialog
 * rather than to the activity.
 */
class AddressSelectorFragment :
    SwitchableDialogFragment<AddressSelectorManagerViewModel2>(
        AddressSelectorManagerViewModel2::class,
        R.layout.address_selector_address_selector_manager_fragment,
        1
    ), AddressListFragment.AddressSelectorListener,
    AddressEditFragment.AddressEditListener,
    AddressMapFragment.AddressSelectionListener,
    StoriesApi.StoriesListener {

    companion object {
        private const val ADDRESS_LIST_FRAGMENT_TAG = "address_list_fragment_tag"
        private const val ADDRESS_EDIT_FRAGMENT_TAG = "address_edit_fragment_tag"
        private const val ADDRESS_MAP_FRAGMENT_TAG = "address_map_fragment_tag"
        private const val SERVICE_SELECT_FRAGMENT_TAG = "service_select_fragment_tag"
        private const val ADDRESS_OUT_OF_DELIVERY_FRAGMENT_TAG = "ADDRESS_OUT_OF_DELIVERY_FRAGMENT_TAG"
        /**
         * Keys read by AddressEditFragment (ADDRESS_ARG, LAUNCH_TYPE) and by AddressMapFragment
         * (LAUNCH_TYPE_ARG, PICKUP_SHOP_ARG) from their arguments bundles.
         */
        private const val ADDRESS_ARG = "address"
        private const val LAUNCH_TYPE = "launch_type"
        private const val LAUNCH_TYPE_ARG = "launch_type_arg"
        private const val PICKUP_SHOP_ARG = "pickup_shop_arg"
    }

    /**
     * Filled in onAttach and handed to the base class through createViewModelFactory.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    @Inject
    lateinit var selectServiceFeatureApi: StoriesApi

    /**
     * Looked up on each use, so an address update reaches the edit screen shown at that time.
     */
    private val editFragment
        get() = childFragmentManager.findFragmentByTag(ADDRESS_EDIT_FRAGMENT_TAG) as? AddressEditFragment

    /**
     * Steps back one child screen; with nothing on the child back stack the whole dialog closes.
     */
    private fun navigateBack() {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            dismiss()
        }
    }

    /**
     * Sends back through the activity instead of dismissing the dialog directly.
     */
    override fun dismissOnBack() {
        requireActivity().onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback stops once this view is destroyed; returning
        // true marks the press as handled.
        requireActivity().onBackPressedDispatcher.addBackPressCallback(
            requireActivity(),
            viewLifecycleOwner
        ) {
            navigateBack()
            true
        }

        // Each emission shows a new address list; state.value decides whether back can return to
        // the screen it replaces.
        viewModel.registeredStateLive.observe(viewLifecycleOwner, Observer { state ->
            replaceFragment(
                AddressListFragment(),
                ADDRESS_LIST_FRAGMENT_TAG,
                state.value
            )
        })
        // Goes only to an editor that is showing; with none, the address is dropped here.
        viewModel.addressSelectedLive.observe(
            viewLifecycleOwner,
            Observer { address ->
                editFragment?.updateAddress(address)
            })

        // owner is already set, because onAttach runs before onViewCreated.
        viewModel.serviceResetStateLive.observe(viewLifecycleOwner, Observer {
            owner.onSelriDex()
        })
        // state.value must be non-null or the !! throws; state.flag.value is the back permission.
        viewModel.shopServicesStateLive.observe(viewLifecycleOwner, Observer { state ->
            replaceFragment(
                selectServiceFeatureApi.openStories(state.value!!),
                SERVICE_SELECT_FRAGMENT_TAG,
                state.flag.value
            )
        })
        viewModel.shopsByAddressStateLive.observe(
            viewLifecycleOwner,
            Observer { state ->
                replaceFragment(
                    AddressEditFragment.Factory.newInstance(state.value!!),
                    ADDRESS_EDIT_FRAGMENT_TAG,
                    state.flag.value
                )
            })
        // Not back-allowed: if the back stack has entries, the map takes the top entry's place; if
        // it is empty, the map is not recorded.
        viewModel.addressResetStateLive.observe(viewLifecycleOwner, Observer {
            replaceFragment(
                AddressMapFragment().apply {
                    arguments = bundleOf(
                        LAUNCH_TYPE_ARG to AddressMapViewModel.LaunchType.SELECT
                    )
                },
                ADDRESS_MAP_FRAGMENT_TAG,
                false
            )
        })
        // A null shop changes nothing; otherwise the map opens in EDIT mode for that pickup shop.
        viewModel.pickupShopStateLive.observe(viewLifecycleOwner, Observer { shop ->
            shop?.let {
                replaceFragment(
                    AddressMapFragment().apply {
                        arguments = bundleOf(
                            LAUNCH_TYPE_ARG to AddressMapViewModel.LaunchType.EDIT,
                            PICKUP_SHOP_ARG to shop
                        )
                    },
                    ADDRESS_EDIT_FRAGMENT_TAG,
                    false
                )
            }
        })
    }

    /**
     * Set once in onAttach; every use before that would throw for an uninitialized lateinit.
     */
    private lateinit var owner: AddressSelectorComponent.AddressSelectorListener

    /**
     * Every child screen goes into the same container, replacing the current one. Only when
     * isBackAllowed is true can back return to the previous screen. A screen back may not return to
     * gives its place on the back stack to the new one (the editor after the add map): replaced
     * outside the back stack, the new one would stay shown under the screen back brings again.
     */
    private fun replaceFragment(fragment: Fragment, tag: String, isBackAllowed: Boolean) {
        // Example: one entry on the back stack and isBackAllowed false: pop it, then add the new
        // screen with its own entry, so the count stays 1. With 0 entries the screen is only
        // replaced and the count stays 0; with isBackAllowed true the count grows by one.
        val takesPlace = !isBackAllowed && childFragmentManager.backStackEntryCount > 0
        // popBackStack is queued, and the commit below runs after it, so the pop leaves the
        // previous screen before the new one is added.
        if (takesPlace) childFragmentManager.popBackStack()
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.slide_out_right)
            .replace(R.id.fragmentContainerView, fragment, tag)
            .also { fragmentTransaction ->
                if (isBackAllowed || takesPlace) {
                    fragmentTransaction.addToBackStack(null)
                }
            }
            .commit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Must run before the view model is built, since createViewModelFactory returns the
        // injected factory.
        NavigatorProvider.getNavigator(this).inject(this)

        // Resolve the host listener: target fragment, then the nearest parent fragment, then the activity.
        val tfListener = (targetFragment as? AddressSelectorComponent.AddressSelectorListener)
            ?: run {
                // Walks up the parent chain and stops at the first parent that implements the
                // listener; parents that don't are skipped.
                var current: Fragment = this@AddressSelectorFragment
                var factoryByParent: AddressSelectorComponent.AddressSelectorListener? = null
                while (true) {
                    val parent = current.parentFragment
                    // At the top of the chain only the activity is left to try; then the loop ends
                    // whether or not it matches.
                    if (parent == null) {
                        val direct = activity as? AddressSelectorComponent.AddressSelectorListener
                        if (direct != null) {
                            factoryByParent = direct
                        }
                        break
                    } else {
                        current = current.requireParentFragment()
                        val next =
                            (current as? AddressSelectorComponent.AddressSelectorListener)
                        if (next != null) {
                            factoryByParent = next
                            break
                        }
                    }
                }
                factoryByParent
            } ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) " +
                        "implements listener ${AddressSelectorComponent.AddressSelectorListener::class.java.name}"
            )
        owner = tfListener
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    /**
     * Only tells the view model; any screen change comes back through the observers in
     * onViewCreated.
     */
    override fun onBackRequested() {
        viewModel.onNeedShowSelectService()
    }

    override fun onNewAddressRequested() {
        // Back-allowed, so back returns to the screen that asked for a new address.
        replaceFragment(SelriDexFragment(), ADDRESS_OUT_OF_DELIVERY_FRAGMENT_TAG, true)
    }

    override fun onAddressSelected(address: Address) {
        viewModel.onAddressMapAddCompleted(address)
    }

    override fun onAddressConfirmed(address: Address) {
        viewModel.setAddressSelected(address)
    }

    /**
     * Opens the map in edit mode for this address; back returns to the caller.
     */
    override fun onAddressSelected2(address: Address) {
        replaceFragment(
            AddressMapFragment.LaunchFactory.newEditInstance(address),
            ADDRESS_MAP_FRAGMENT_TAG,
            true
        )
    }

    /**
     * Opens the editor for this address with the EDIT launch type; back returns to the previous
     * screen.
     */
    override fun onAddressPickedForEdit(address: Address) {
        replaceFragment(
            AddressEditFragment().apply {
                arguments = bundleOf(
                    ADDRESS_ARG to address,
                    LAUNCH_TYPE to AddressEditViewModel.LaunchType.EDIT
                )
            }, ADDRESS_EDIT_FRAGMENT_TAG, true
        )
    }

    override fun onShopServicesLoaded(shopServices: List<ShopService>) {
        viewModel.setShopServices(shopServices)
    }

    override fun onStoriesClosed() {
        viewModel.resetServiceState()
    }

    /**
     * Same steps as navigateBack: drop the top child screen, or close the dialog if there is none.
     */
    override fun onStoriesOpened() {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            dismiss()
        }
    }

    override fun onDismiss() {
        // Skipped unless resumed, because committing a transaction after the state is saved throws
        // IllegalStateException.
        if (isResumed) {
            replaceFragment(
                AddressMapFragment.LaunchFactory.newAddInstance(),
                ADDRESS_MAP_FRAGMENT_TAG,
                true
            )
        }
    }

}
