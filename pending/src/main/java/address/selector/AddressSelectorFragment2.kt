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
import app.dialog2.DialogButton
import app.viewmodel.InjectingViewModelFactory
import address.selector.contract.AddressSelectorComponent.AddressSelectorListener
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import common.CoroutineHelper
import content.ContentState
import content.ContentStateViews
import core.base.BaseFragment
import core.base.EventViewModel
import dialog.ServiceDialogFactory
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import snackbar.createTopSnackbar

/**
 * Shows the saved addresses for picking one, and reports the picked address, loaded services and
 * add-address requests through AddressSelectionListener.
 */
class AddressSelectorFragment2 : BaseFragment<AddressRedesignedListViewModel>(
    AddressRedesignedListViewModel::class
) {

    interface AddressSelectionListener {
        fun onAddressSelected(address: Address)
        fun onServicesLoaded(services: List<ShopService>)
        fun onAddNewAddressClick()
    }

    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory() = abstractViewModelFactory

    private var binding: StateLayoutBinding? = null
    private val requireBinding: StateLayoutBinding
        get() = requireNotNull(binding)

    /**
     * Resolved separately from listener, so the two interfaces may be implemented by different
     * hosts.
     */
    private lateinit var owner: AddressSelectorListener

    private lateinit var listener: AddressSelectionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection runs before the ViewModel is first requested, because createViewModelFactory
        // reads abstractViewModelFactory, which stays uninitialised until then.
        NavigatorProvider.getNavigator(this).inject(this)

        // Throws IllegalStateException while attaching if neither the target fragment, any parent
        // fragment nor the activity implements the interface.
        listener = findListener(this, AddressSelectionListener::class.java)

        owner = findListener(this, AddressSelectorListener::class.java)
    }

    override fun B1() {
        // The views are cleared and the adapter detached before binding is dropped, since
        // requireBinding throws once binding is null.
        stateController.clearViews()
        requireBinding.addressesRecyclerView.adapter = null
        binding = null
        super.B1()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StateLayoutBinding.inflate(inflater)
        return requireBinding.root
    }

    override fun I1() {
        super.I1()
        h1()?.requestLayout()
    }

    /**
     * The adapters are fields, so they live as long as the fragment and the RecyclerView gets the
     * same instance each time the view is recreated.
     */
    private val itemAdapter = ItemAdapter<AddressSelectorItem2>()

    private val fastAdapter: FastAdapter<AddressSelectorItem2> =
        FastAdapter.with<AddressSelectorItem2, ItemAdapter<AddressSelectorItem2>>(listOf(itemAdapter)).apply {
            // Selection is turned on so the adapter can mark the chosen address item.
            getSelectExtension().isSelectable = true
            addEventHooks(
                listOf(
                    AddressSelectorItem2.SelectAddressClickHook {
                        requireViewModel().selectAddress(it)
                    },
                    AddressSelectorItem2.EditAddressClickHook {
                        requireViewModel().chooseAddress(it)
                    },
                )
            )
        }

    private val stateController = ContentStateViews(
        contentViewIds = listOf(R.id.addressesRecyclerView, R.id.addressButton),
        progressViewIds = listOf(R.id.progressConstraintLayout),
        emptyViewIds = listOf(R.id.noAddressContainerLinearLayout),
    )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stateController.bindViews(view)

        requireBinding.addressesRecyclerView.apply {
            adapter = fastAdapter
            k(AddressItemClickListener2(this@AddressSelectorFragment2))
        }

        requireBinding.addressButton.run {
            setOnClickListener { requireViewModel().saveSelectedAddress() }
        }

        // Loaded services close the screen as if Back were pressed.
        requireViewModel().servicesLoaded.observe(i1()) { requireActivity().onBackPressed() }

        requireViewModel().loadingStatusLiveData.observe(i1()) { status ->
            requireBinding.addressButton.setLoading(status == LoadingStatus.Loading)
        }

        requireViewModel().titleResIdLiveData.observe(i1()) { titleResId ->
            requireBinding.addressButton.setText(getString(titleResId))
        }

        requireViewModel().addresses.observe(i1()) {
            itemAdapter.set(it)
        }

        requireViewModel().selectedAddressDataView.observe(i1()) {
            listener.onAddressSelected(it)
        }

        requireViewModel().loadingState.observe(i1()) { state ->
            stateController.setState(state)

            // The save button also stays visible on ERROR, not only on CONTENT, so the user can
            // still act when loading fails.
            val contentAvailable = state.run { this == ContentState.CONTENT || this == ContentState.ERROR }
            requireBinding.addressButton.isVisible = contentAvailable
        }

        // The service dialog asks for confirmation, and the address change goes ahead with the
        // suggested services only on the positive button.
        requireViewModel().suggestedServices.observe(i1()) { suggestedServices ->
            CoroutineHelper.show(
                createServiceDialog { requireViewModel().onChangeAddressApproved(suggestedServices) }
            )
        }
        requireViewModel().servicesToSelectView.observe(i1()) {
            listener.onServicesLoaded(it)
        }


        // An empty cart goes straight to adding an address, while a non-empty cart first asks for
        // confirmation in a dialog.
        requireViewModel().emptyCartEventView.observe(i1()) {
            listener.onAddNewAddressClick()
        }
        requireViewModel().cartNotEmptyEventView.observe(i1()) {
            CoroutineHelper.show(createServiceDialog(listener::onAddNewAddressClick))
        }

        requireViewModel().messageView.observe(i1()) {
            owner.onClose()
        }

        // Event messages come from the ViewModel shared at activity scope and are shown as a
        // snackbar at the top.
        viewModel5.value.result.observe(i1()) { message ->
            createTopSnackbar(view, message.message)
        }
    }

    // Leaves the screen when the dialog is dismissed with the negative button or closed.
    private fun createServiceDialog(positiveAction: () -> Unit) = ServiceDialogFactory.create(
        e2(),
        null,
        { cancelBy: DialogButton ->
            when (cancelBy) {
                DialogButton.Negative, DialogButton.Close -> requireActivity().onBackPressed()
                else -> Unit
            }
        },
        positiveAction,
        1,
    )

    companion object {
        // Looks in the target fragment first, then up the parent fragments, then in the activity.
        private fun <T : Any> findListener(fragment: Fragment, type: Class<T>): T {
            val target = fragment.f1()
            if (type.isInstance(target)) return type.cast(target)

            // The loop walks up the parent fragments and falls back to the activity once a
            // fragment has no parent.
            var current: Fragment = fragment
            var found: T? = null
            while (true) {
                if (current.Z0() == null) {
                    val activity = fragment.S0()
                    if (type.isInstance(activity)) found = type.cast(activity)
                    break
                }
                current = current.f2()
                if (type.isInstance(current)) {
                    found = type.cast(current)
                    break
                }
            }

            // Ends with an exception rather than null, so callers can assign the result to
            // lateinit fields without checks.
            return found
                ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${type.name}")
        }
    }

    private val viewModel5: Lazy<EventViewModel> = activityViewModels()

    internal val viewModel: AddressRedesignedListViewModel
        get() = requireViewModel()
}
