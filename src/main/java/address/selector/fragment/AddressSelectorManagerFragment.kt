/*
 * Runs the address selection flow as a dialog fragment that swaps child screens (map, edit form,
 * SelriDexFragment) into one container. The view model's initial state picks the first child, and
 * child callbacks pass addresses to the view model. The fragment reacts to the view model only
 * through LiveData observed in onViewCreated, which replaces or pops child fragments or notifies
 * the owner listener. Back presses pop the child back stack first and pop the parent's back stack
 * only when the child stack is empty.
 */
package address.selector.fragment

import addressselector.AddressMapFragment
import address.edit.viewmodel.AddressEditViewModel
import address.selector.contract.AddressSelectorComponent.AddressSelectorListener
import address.selector.viewmodel.AddressSelectorManagerRedesignedViewModel as AddressSelectorManagerViewModel
import app.addressselector.AddressEditFragment
import app.dialog3.SwitchableDialogFragment
import app.di11.NavigatorProvider
import app.viewmodel.InjectingViewModelFactory
import ru.sysavik.client.address_selector_impl.ui.address_selector_manager.view.InitialState
import ru.sysavik.client.entity.Address
import ru.sysavik.express.android.R
import selridex.SelriDexFragment
import ui.backpress.addBackPressCallback
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import javax.inject.Inject

class AddressSelectorManagerFragment :
    SwitchableDialogFragment<AddressSelectorManagerViewModel>(
        AddressSelectorManagerViewModel::class,
        R.layout.address_selector_address_selector_manager_fragment,
        0
    ), AddressEditFragment.AddressEditListener, AddressMapFragment.AddressSelectionListener {

    /**
     * Must be injected in onAttach before createViewModelFactory hands it out.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    /**
     * Resolved in onAttach, which runs before onViewCreated, so it is set before the observers
     * that call it are registered.
     */
    private lateinit var owner: AddressSelectorListener
    private val cache: MutableMap<Any, Any> = mutableMapOf()

    /**
     * Opens the map in edit mode for the given address on the child back stack, so back returns to
     * the previous child.
     */
    override fun onAddressSelected2(address: Address) {
        replaceFragment(
            AddressMapFragment.LaunchFactory.newEditInstance(address),
            "address_map_fragment_tag",
            addToBackStack = true
        )
    }

    /**
     * Only forwards the map result; any visible change arrives later through the LiveData
     * observers.
     */
    override fun onAddressSelected(address: Address) {
        viewModel.onAddressMapAddCompleted(address)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    override fun createViewModelFactory(): InjectingViewModelFactory =
        abstractViewModelFactory

    override fun dismissOnBack() {
        requireActivity().onBackPressed()
    }

    override fun onBackRequested() {
        viewModel.onNeedShowSelectService()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.addOnBackStackChangedListener(
            BackStackListener(
                this
            )
        )

        // A null state adds no child, so the container stays empty until a view model event
        // replaces it.
        when (val initialState = viewModel.initialState) {
            InitialState.AddAddress -> {
                if (isAdded) {
                    replaceFragment(
                        AddressMapFragment.LaunchFactory.newAddInstance(),
                        "address_map_fragment_tag",
                        addToBackStack = true
                    )
                }

            }
            is InitialState.EditAddress -> replaceFragment(
                AddressEditFragment().apply {
                    // The edit screen gets its address and the EDIT launch type as fragment
                    // arguments.
                    arguments = bundleOf(
                        "address" to initialState.address,
                        "launch_type" to AddressEditViewModel.LaunchType.EDIT
                    )
                },
                "address_edit_fragment_tag",
                addToBackStack = true
            )
            null -> Unit
        }

        // Tied to viewLifecycleOwner, so the callback goes away with the view. Example: with two
        // child entries, one press leaves one; with none, the parent manager's top entry is popped
        // instead.
        requireActivity().onBackPressedDispatcher.addBackPressCallback(requireActivity(), viewLifecycleOwner) {
            if (childFragmentManager.backStackEntryCount > ZERO_INDEX) {
                childFragmentManager.popBackStack()
            } else {
                parentFragmentManager.popBackStack()
            }
            true
        }

        with(viewModel) {
            // Delivered only if an edit fragment is registered under its tag at that moment;
            // otherwise the address is dropped.
            selectedAddress.observe(viewLifecycleOwner) { address ->
                (childFragmentManager.findFragmentByTag("address_edit_fragment_tag") as? AddressEditFragment)
                    ?.updateAddress(address)
            }
            chooseServiceLiveData.observe(viewLifecycleOwner) {
                owner.onSelriDex()
            }
            shopServicesLiveData.observe(
                viewLifecycleOwner,
                owner::updateShopServices
            )
            // Same pop order as the back press callback.
            navigationEvents.observe(viewLifecycleOwner) {
                if (childFragmentManager.backStackEntryCount > ZERO_INDEX) {
                    childFragmentManager.popBackStack()
                } else {
                    parentFragmentManager.popBackStack()
                }
            }
            // Replaced without a back stack entry, so back skips the screen this one replaces.
            shopSelection.observe(viewLifecycleOwner) { event ->
                replaceFragment(
                    AddressEditFragment.Factory.newInstance(event.address),
                    "address_edit_fragment_tag"
                )
            }
            registrationPrompt.observe(viewLifecycleOwner) {
                replaceFragment(
                    AddressMapFragment.LaunchFactory.newAddInstance(),
                    "address_map_fragment_tag"
                )
            }
        }
    }

    /**
     * Every child swap goes into fragmentContainerView. commit() is asynchronous, so a tag lookup
     * made right after it may not find the new fragment yet.
     */
    private fun replaceFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = false) {
        val transaction = childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, fragment, tag)

        if (addToBackStack) {
            // A null name means the entry can only be popped in order, not by name.
            transaction.addToBackStack(null)
        }

        transaction.commit()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen here so abstractViewModelFactory exists before the view model is
        // created.
        NavigatorProvider.getNavigator(this).inject(this)
        // The listener is the target fragment, else the nearest parent fragment, else the activity
        var listener = targetFragment as? AddressSelectorListener
        if (listener == null) {
            var found: AddressSelectorListener? = null
            var fragment: Fragment = this
            // Example: if this fragment's parent does not implement the listener but the
            // grandparent does, the loop stops at the grandparent. A top-level fragment falls back
            // to the activity.
            while (true) {
                if (fragment.parentFragment == null) {
                    found = activity as? AddressSelectorListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is AddressSelectorListener) {
                    found = fragment
                    break
                }
            }
            // Fails fast at attach time rather than later, when an observer calls owner.
            listener = found ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                    AddressSelectorListener::class.java.simpleName
            )
        }
        owner = listener
    }

    /**
     * Pushed onto the child back stack, so back returns to the current child.
     */
    override fun onNewAddressRequested() {
        replaceFragment(
            SelriDexFragment(),
            "ADDRESS_OUT_OF_DELIVERY_FRAGMENT_TAG",
            addToBackStack = true
        )
    }

    override fun onAddressConfirmed(address: Address) {
        viewModel.onAddressSelected(address)
    }

    companion object {
        /**
         * Compared against back stack entry counts, not indexes.
         */
        private const val ZERO_INDEX = 0
    }
}
