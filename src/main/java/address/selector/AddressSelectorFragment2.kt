/*
 * Shows a list of addresses with a button below it, all driven by the fragment's view model. User
 * actions on items and on the button go to the view model. The view model's LiveData streams fill
 * the list, set the button's spinner, text and visibility, switch between content, progress and
 * empty views, and fire one-off events. Those events are forwarded to a selection listener and an
 * owner, both resolved in onAttach before any observer can run. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package address.selector

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.address.viewmodel.AddressRedesignedListViewModel
import app.address.viewmodel.AddressRedesignedListViewModel.LoadingStatus
import app.binding.StateLayoutBinding
import app.di11.NavigatorProvider
import app.viewmodel.InjectingViewModelFactory
import address.selector.contract.AddressSelectorComponent.AddressSelectorListener
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentState
import content.ContentStateViews
import core.base.BaseFragment
import core.base.EventViewModel
import app.dialog2.DialogHelper
import androidx.recyclerview.widget.RecyclerView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import snackbar.createTopSnackbar

class AddressSelectorFragment2 : BaseFragment<AddressRedesignedListViewModel>(
    AddressRedesignedListViewModel::class
) {

    /**
     * Receives the fragment's results; findListener looks for it in the target fragment, a parent
     * fragment or the activity.
     */
    interface AddressSelectionListener {
        fun onAddressSelected(address: Address)
        fun onServicesLoaded(services: List<ShopService>)
        fun onAddNewAddressClick()
    }

    /**
     * Returned by createViewModelFactory; as it is lateinit, reading it before it is set throws.
     */
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory() = abstractViewModelFactory

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: StateLayoutBinding? = null
    private val requireBinding: StateLayoutBinding
        get() = requireNotNull(binding)

    private lateinit var owner: AddressSelectorListener

    private lateinit var listener: AddressSelectionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        NavigatorProvider.getNavigator(this).inject(this)

        // findListener throws IllegalStateException when nothing implements the interface, so
        // attaching fails at once rather than at the first callback.
        listener = findListener(this, AddressSelectionListener::class.java)

        owner = findListener(this, AddressSelectorListener::class.java)
    }

    override fun onDestroyView() {
        // These steps must come before binding is set to null, because requireBinding throws
        // afterwards.
        stateController.clearViews()
        (requireBinding.retryButton as RecyclerView).adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StateLayoutBinding.inflate(inflater)
        return requireBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Forces a new layout pass of the root view on every resume.
        view?.requestLayout()
    }

    /**
     * The adapters are fields, so they outlive the view; onViewCreated attaches fastAdapter to
     * each newly created list view.
     */
    private val itemAdapter = ItemAdapter<AddressSelectorItem2>()

    private val fastAdapter: FastAdapter<AddressSelectorItem2> =
        FastAdapter.with(itemAdapter).apply {
            getSelectExtension().isSelectable = true
            // A click on the select hook goes to selectAddress, and a click on the edit hook goes
            // to chooseAddress.
            addEventHooks(
                listOf(
                    AddressSelectorItem2.SelectAddressClickHook {
                        viewModel.selectAddress(it)
                    },
                    AddressSelectorItem2.EditAddressClickHook {
                        viewModel.chooseAddress(it)
                    },
                )
            )
        }

    /**
     * Groups view ids by the state that shows them; the views themselves are looked up when
     * bindViews runs in onViewCreated.
     */
    private val stateController = ContentStateViews(
        contentViewIds = listOf(R.id.addressesRecyclerView, R.id.addressButton),
        progressViewIds = listOf(R.id.progressConstraintLayout),
        emptyViewIds = listOf(R.id.noAddressContainerLinearLayout),
    )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stateController.bindViews(view)

        (requireBinding.retryButton as RecyclerView).apply {
            adapter = fastAdapter
            // While scrolling, the item reported as visible is shown on the map.
            addOnScrollListener(AddressItemClickListener2(this@AddressSelectorFragment2))
        }

        (requireBinding.contentView as LoadingButton).run {
            setOnClickListener { viewModel.addAddress() }
        }

        // Leaves the screen once services have been loaded.
        viewModel.servicesLoadedEventView.observe(viewLifecycleOwner) { requireActivity().onBackPressed() }

        viewModel.loadingStatusLiveData.observe(viewLifecycleOwner) { status ->
            (requireBinding.contentView as LoadingButton).isLoading = status == LoadingStatus.Loading
        }

        viewModel.titleResIdLiveData.observe(viewLifecycleOwner) { titleResId ->
            (requireBinding.contentView as LoadingButton).text = getString(titleResId)
        }

        viewModel.addressesView.observe(viewLifecycleOwner) {
            // Replaces the whole list with each emitted value.
            itemAdapter.set(it)
        }

        viewModel.selectedAddressDataView.observe(viewLifecycleOwner) {
            listener.onAddressSelected(it)
        }

        viewModel.loadingStateView.observe(viewLifecycleOwner) { state ->
            stateController.state = state

            // The button stays visible for CONTENT and ERROR and is hidden in every other state,
            // such as progress or empty.
            val contentAvailable = state.run { this == ContentState.CONTENT || this == ContentState.ERROR }
            (requireBinding.contentView as LoadingButton).isVisible = contentAvailable
        }

        viewModel.suggestedServicesView.observe(viewLifecycleOwner) { suggestedServices ->
            createServiceDialog { viewModel.onChangeAddressApproved(suggestedServices) }.show()
        }
        viewModel.servicesToSelectView.observe(viewLifecycleOwner) {
            listener.onServicesLoaded(it)
        }


        // With an empty cart, adding a new address goes ahead without a prompt.
        viewModel.emptyCartEventView.observe(viewLifecycleOwner) {
            listener.onAddNewAddressClick()
        }
        viewModel.cartNotEmptyEventView.observe(viewLifecycleOwner) {
            // With a non-empty cart, the confirm dialog has to be accepted before adding a new
            // address.
            createServiceDialog(listener::onAddNewAddressClick).show()
        }

        viewModel.messageView.observe(viewLifecycleOwner) {
            // Any message closes the screen through the owner; the message itself is ignored.
            owner.onClose()
        }

        // Results from the activity-scoped view model are shown as a top snackbar on this view.
        viewModel5.value.result.observe(viewLifecycleOwner) { message ->
            createTopSnackbar(view, message.toString())
        }
    }

    // Leaves the screen when the dialog is dismissed with the negative button.
    private fun createServiceDialog(positiveAction: () -> Unit) = DialogHelper.createDialog(
        this,
        R.string.address_selector_service_dialog_title,
        R.string.address_selector_service_dialog_message,
        R.string.address_selector_service_dialog_yes_btn,
        R.string.address_selector_service_dialog_no_btn,
        { positiveAction() },
        { requireActivity().onBackPressed() },
    )

    companion object {
        // Looks in the target fragment first, then up the parent fragments, then in the activity.
        private fun <T : Any> findListener(fragment: Fragment, type: Class<T>): T {
            // A null targetFragment fails isInstance, so the search moves on to the parents.
            val target = fragment.targetFragment
            if (type.isInstance(target)) return type.cast(target)

            var current: Fragment = fragment
            var found: T? = null
            while (true) {
                // At the topmost fragment, the activity of the starting fragment is checked. For
                // example, with fragment F inside parent P in activity A, the order is P, then A.
                if (current.parentFragment == null) {
                    val activity = fragment.activity
                    if (type.isInstance(activity)) found = type.cast(activity)
                    break
                }
                current = current.requireParentFragment()
                if (type.isInstance(current)) {
                    found = type.cast(current)
                    break
                }
            }

            return found
                ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${type.name}")
        }
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share it; it is created on
     * first access to value.
     */
    private val viewModel5: Lazy<EventViewModel> = activityViewModels()
}
