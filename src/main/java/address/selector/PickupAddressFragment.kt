/*
 * Shows the chosen pickup shop in an address selector and sends the user's actions to listeners
 * found on the target fragment, a parent fragment or the activity. onAttach injects dependencies
 * and finds both listeners before any view exists. onViewCreated binds the state views, wires
 * clicks to the view model and observes its LiveData streams. These streams fill the pickup item,
 * set the button title, close the screen, start the edit flow or show a dialog. Views and binding
 * are released in onDestroyView.
 */
package address.selector

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import core.base.BaseFragment
import core.base.EventViewModel
import content.ContentStateViews
import address.selector.contract.AddressSelectorComponent
import app.binding.AddressPickupListBinding
import app.di11.NavigatorProvider
import app.dialog2.DialogHelper
import app.viewmodel.InjectingViewModelFactory
import javax.inject.Inject
import pickup.ui.titleResIdForType
import ru.sysavik.express.android.R
import snackbar.createTopSnackbar
import app.address.viewmodel.AddressListPickupViewModel

/**
 * The view model is built from the factory returned by createViewModelFactory, which reads a
 * lateinit field set only by injection in onAttach.
 */
class PickupAddressFragment : BaseFragment<AddressListPickupViewModel>(AddressListPickupViewModel::class) {

    @Inject
    internal lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private var _binding: AddressPickupListBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException if this is read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * The ids are looked up in bindViews during onViewCreated and released in clearViews. No
     * progress views are given, so the no-address container is the only decoration group.
     */
    private val adapter: ContentStateViews = ContentStateViews(
        contentViewIds = listOf(R.id.pickUpItemLayout),
        progressViewIds = emptyList(),
        decorationViewIds = listOf(R.id.noAddressContainerLinearLayout)
    )

    /**
     * Scoped to the activity, so a result posted to it by another fragment of the same activity
     * shows up here as a snackbar.
     */
    private val sharedViewModel by activityViewModels<EventViewModel>()

    private lateinit var owner: AddressSelectorComponent.AddressSelectorListener
    private lateinit var listener: OnAddNewAddressListener

    interface OnAddNewAddressListener {
        fun onAddNewAddressClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        NavigatorProvider.getNavigator(this).inject(this)
        // The target fragment wins over parents and the activity. If none of them implements the
        // interface, error throws IllegalStateException and attaching fails.
        listener =
            (targetFragment as? OnAddNewAddressListener)
                ?: findParentListener<OnAddNewAddressListener>()
                ?: error(
                    "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                            OnAddNewAddressListener::class.java
                )

        // Resolved separately from listener, so the two roles may be filled by different objects.
        owner = (targetFragment as? AddressSelectorComponent.AddressSelectorListener)
            ?: findParentListener<AddressSelectorComponent.AddressSelectorListener>()
            ?: error(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                        AddressSelectorComponent.AddressSelectorListener::class.java
            )
    }

    // Walks up the parent fragments; without a parent, the activity is checked instead.
    private inline fun <reified T> findParentListener(): T? {
        // The fragment itself is never checked, only its ancestors, nearest first. The activity is
        // also tried when parents exist but none of them matches.
        var fragment: Fragment = this
        while (fragment.parentFragment != null) {
            fragment = fragment.requireParentFragment()
            if (fragment is T) return fragment
        }
        return activity as? T
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = AddressPickupListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the ids before the contentState observer below assigns adapter.state.
        adapter.bindViews(view)
        binding.addressButton.setOnClickListener { viewModel.onEditAddressClicked() }
        binding.pickUpItem.root.setOnClickListener { viewModel.onEditAddressClicked() }
        viewModel.closeEvent.observe(viewLifecycleOwner) { requireActivity().onBackPressed() }
        viewModel.titleRes.observe(viewLifecycleOwner) { titleRes ->
            binding.addressButton.setText(getString(titleRes))
        }
        // A single shop is shown, so its radio is always checked and editing is hidden. If start
        // and end print as 9:00 and 21:00, the second line reads 9:00-21:00.
        viewModel.pickupShop.observe(viewLifecycleOwner) { pickupShop ->
            val item = binding.pickUpItem
            item.selectRadio.isChecked = true
            item.editButton.visibility = View.GONE
            item.descriptionText.text =
                pickupShop.formattedAddress + '\n' + pickupShop.workTime.start + '-' + pickupShop.workTime.end
            item.addressText.setText(pickupShop.shopType.titleResIdForType())
        }
        viewModel.contentState.observe(viewLifecycleOwner) { adapter.state = it }
        viewModel.shopEditEvent.observe(viewLifecycleOwner) {
            listener.onAddNewAddressClick()
        }

        viewModel.cartEvent.observe(viewLifecycleOwner) {
            // One of the dialog's callbacks starts the same add-address flow as shopEditEvent.
            DialogHelper.createDialog(
                this,
                R.string.address_selector_service_dialog_title,
                R.string.address_selector_service_dialog_message,
                R.string.address_selector_service_dialog_yes_btn,
                R.string.address_selector_service_dialog_no_btn,
                null,
                { listener.onAddNewAddressClick() }
            ).show()
        }

        // An error closes through owner rather than through a back press as closeEvent does.
        viewModel.mutableErrorEvent.observe(viewLifecycleOwner) {
            owner.onClose()
        }

        sharedViewModel.result.observe(viewLifecycleOwner) { result ->
            createTopSnackbar(view, result.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for a fresh layout pass on each resume. This does nothing when no view exists.
        view?.requestLayout()
    }

    override fun onDestroyView() {
        adapter.clearViews()
        // clearViews runs first, while binding is still set. Clearing both keeps a retained
        // fragment from holding onto destroyed views.
        _binding = null
        super.onDestroyView()
    }

}
