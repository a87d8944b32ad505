/*
 * Shows a bottom-sheet dialog whose pager holds an AddressSelectorFragment2 page and a
 * PickupAddressFragment page, and keeps the repository's DeliveryType in step with the page shown.
 * The starting page is the stored state's ordinal, and openPage writes values()[position] back, so
 * the first two DeliveryType constants must match the adapter's page order. Any cancel runs
 * validateAddressType before popping the back stack. Selecting or adding an address stacks an
 * AddressSelectorManagerFragment among the child fragments. onAttach resolves owner, which
 * receives forwarded shop services, and then injects the repositories.
 */
package app.addresstype

import address.selector.AddressSelectorFragment2
import address.selector.PickupAddressFragment
import address.selector.contract.AddressSelectorComponent
import address.selector.fragment.AddressSelectorManagerFragment
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.AddressDeliveryTypeBinding
import app.checkout.DeliveryType
import app.dialog2.DialogButton
import app.di11.NavigatorProvider
import app.featureflags.PickupMarketingFlag
import app.ui.listeners.throttleClickListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import repository2.AddressRepository
import repository2.CartRepository
import repository2.FeatureToggleRepository
import ru.sysavik.client.address_selector_impl.ui.address_selector_manager.view.InitialState
import ru.sysavik.client.core_ui.view.switcherselector.SwitcherSelectorView
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R

class AddressTypeSelectorFragment :
    BottomSheetDialogFragment(),
    AddressSelectorComponent.AddressSelectorListener,
    AddressSelectorFragment2.AddressSelectionListener,
    PickupAddressFragment.OnAddNewAddressListener {

    private var binding: AddressDeliveryTypeBinding? = null
    /**
     * Throws if read before onCreateView sets binding or after onDestroyView clears it.
     */
    val getBinding get() = requireNotNull(binding)

    /**
     * Set in onAttach, so forwarding services before attach fails with
     * UninitializedPropertyAccessException.
     */
    lateinit var owner: AddressSelectorComponent.AddressSelectorListener

    @Inject
    lateinit var addressInteractor: AddressRepository

    @Inject
    lateinit var remoteFeatureTogglesInteractor: FeatureToggleRepository

    @Inject
    lateinit var pickupInteractor: CartRepository

    fun openPage(position: Int) {
        getBinding.pager.setCurrentItem(position, true)
        // The page index is used as a DeliveryType ordinal: page 1 stores values()[1]. A position
        // past the enum's size throws ArrayIndexOutOfBoundsException.
        addressInteractor.setAddressState(DeliveryType.values()[position])
    }

    /**
     * Reads the current state once and switches to the other type when the chosen one has nothing
     * behind it. DELIVERY with no saved address becomes PICKUP, PICKUP whose address is
     * PickupAddress.Unknown becomes DELIVERY, and any other state is left as is.
     */
    private suspend fun validateAddressType() {
        when (addressInteractor.observeAddressState().first()) {
            DeliveryType.DELIVERY -> {
                if (addressInteractor.getAddress() == null) {
                    addressInteractor.setAddressState(DeliveryType.PICKUP)
                }
            }

            DeliveryType.PICKUP -> {
                val pickupAddress = addressInteractor.observePickupAddress().first()
                if (pickupAddress == PickupAddress.Unknown) {
                    addressInteractor.setAddressState(DeliveryType.DELIVERY)
                }
            }

            else -> Unit
        }
    }

    /**
     * Adds the manager with a back-stack entry so back removes it, passing the state under the
     * ADDRESS_SELECTOR_ARGUMENTS key.
     */
    private fun showAddressSelector(state: InitialState) {
        childFragmentManager.beginTransaction()
            .add(
                AddressSelectorManagerFragment().also {
                    it.arguments = bundleOf("ADDRESS_SELECTOR_ARGUMENTS" to state)
                },
                "address_selector_manager_fragment_tag"
            )
            .addToBackStack(null)
            .commit()
    }

    class AddressTypePagerAdapter internal constructor(
        manager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(manager, lifecycle) {

        /**
         * Each page fragment is created once per adapter and createFragment returns that same
         * instance, so this list's order fixes which index is which page.
         */
        private val fragments = listOf(
            AddressSelectorFragment2(),
            PickupAddressFragment()
        )

        override fun createFragment(position: Int): Fragment = fragments[position]

        override fun getItemCount(): Int = fragments.size
    }

    /**
     * Callable form of openPage for one fixed page, for example position 0 opens page 0 and stores
     * values()[0].
     */
    internal class SelectTabAction(
        private val fragment: AddressTypeSelectorFragment,
        private val position: Int
    ) : () -> Unit {
        override fun invoke() {
            fragment.openPage(position)
        }
    }

    // Puts the switcher back on the page the pager currently shows
    internal class SelectedTabSync(
        private val fragment: AddressTypeSelectorFragment,
        private val switcher: SwitcherSelectorView
    ) : () -> Unit {
        override fun invoke() {
            switcher.selectTab(fragment.getBinding.pager.currentItem)
        }
    }

    /**
     * Only Negative and Close cancel the dialog, which fires the cancel listener set in
     * onViewCreated; other buttons are ignored.
     */
    internal class CancelReasonHandler(
        private val fragment: AddressTypeSelectorFragment
    ) : (DialogButton) -> Unit {
        override fun invoke(cancelBy: DialogButton) {
            when (cancelBy) {
                DialogButton.Negative,
                DialogButton.Close -> fragment.dialog?.cancel()

                else -> Unit
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super so later getBinding calls fail instead of holding the destroyed
        // view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored ordinal picks the start page, for example ordinal 1 shows page 1 without
        // animation.
        val position = addressInteractor.observeAddressState().value.ordinal

        (dialog as? BottomSheetDialog)?.let {
            // Opens fully expanded, and skipCollapsed makes a drag down hide the sheet instead of
            // collapsing it.
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.behavior.skipCollapsed = true
        }

        dialog?.setOnCancelListener {
            // Launched in the fragment's scope, not the view's, and the state is corrected before
            // the back stack is popped.
            lifecycleScope.launch {
                validateAddressType()
                fragmentManager?.popBackStack()
            }
        }

        getBinding.closeButton
            .throttleClickListener(viewLifecycleOwner, 500L) {
                dialog?.cancel()
            }

        with(getBinding.pager) {
            // With swiping off, pages change only through setCurrentItem calls such as openPage.
            isUserInputEnabled = false
            adapter = AddressTypePagerAdapter(
                childFragmentManager,
                viewLifecycleOwner.lifecycle
            )
            setCurrentItem(position, false)
        }

        // The switcher stays hidden unless PickupMarketingFlag is enabled. When it is enabled, the
        // switcher starts on the same page as the pager and gets a ready listener bound to this
        // fragment.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val isPickupEnable = remoteFeatureTogglesInteractor.isFeatureEnabled(PickupMarketingFlag)
            getBinding.switcherSelector.apply {
                isVisible = isPickupEnable
                if (isPickupEnable) {
                    selectTab(position)
                    setOnReadyListener(ReceivingTypeSelectListener(this@AddressTypeSelectorFragment, this))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Tries targetFragment first, then parents from the nearest upward, and finally the
        // activity once the top fragment is reached; the first match wins.
        var listener = targetFragment as? AddressSelectorComponent.AddressSelectorListener
        if (listener == null) {
            var fragment: Fragment = this
            while (true) {
                if (fragment.parentFragment == null) {
                    listener = activity as? AddressSelectorComponent.AddressSelectorListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is AddressSelectorComponent.AddressSelectorListener) {
                    listener = fragment
                    break
                }
            }
        }

        // Attaching fails with IllegalStateException when no candidate implements the listener.
        owner = listener ?: error(
            "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                AddressSelectorComponent.AddressSelectorListener::class.java
        )

        // Runs in onAttach, before onCreateView, so the repositories are set when onViewCreated
        // reads them.
        NavigatorProvider.getNavigator(this).inject(this)
    }

    /**
     * This and the next few callbacks do nothing in this sheet.
     */
    override fun showShopServices(shopServices: List<ShopService>) {}

    override fun onStoriesClosed() = Unit

    override fun setProgressVisible(isVisible: Boolean) = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddressDeliveryTypeBinding.inflate(inflater)
        return getBinding.root
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onClose() = Unit

    /**
     * Editing and adding differ only in the InitialState given to the manager fragment.
     */
    override fun onAddressSelected(address: Address) {
        showAddressSelector(InitialState.EditAddress(address))
    }

    override fun onAddNewAddressClick() {
        showAddressSelector(InitialState.AddAddress)
    }

    /**
     * Both service callbacks pass the list unchanged to owner.
     */
    override fun onServicesLoaded(shopServices: List<ShopService>) {
        owner.updateShopServices(shopServices)
    }

    override fun updateShopServices(shopServices: List<ShopService>) {
        owner.updateShopServices(shopServices)
    }

    /**
     * Cancels like the close button, so validation and the back-stack pop run too.
     */
    override fun onSelriDex() {
        dialog?.cancel()
    }
}
