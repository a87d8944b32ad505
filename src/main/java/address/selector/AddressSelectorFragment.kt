/*
 * Shows the user's addresses in a FastAdapter list backed by AddressListViewModel, and turns the
 * model's LiveData into list updates, toolbar menu visibility, the loader state, dialogs and calls
 * to two listeners. onAttach injects dependencies and resolves both listeners before any view
 * exists. onViewCreated binds views and registers observers against the view lifecycle.
 * onDestroyView then unbinds them while the adapters, kept as fields, outlive the view. Addresses
 * are requested again on every onStart.
 */
package address.selector

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.address.viewmodel.AddressListViewModel
import app.dialog2.DialogHelper
import app.di11.NavigatorProvider
import app.viewmodel.InjectingViewModelFactory
import address.selector.contract.AddressSelectorComponent
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import core.base.BaseFragment
import core.base.EventViewModel
import javax.inject.Inject
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import ru.sysavik.client.network.R as NetworkR
import snackbar.createTopSnackbar

/**
 * Фрагмент со списком адресов
 */
class AddressSelectorFragment : BaseFragment<AddressListViewModel>(AddressListViewModel::class, R.layout.address_selector_fragment_address_list) {

    /**
     * Supplied by the navigator's inject call in onAttach and returned by createViewModelFactory,
     * so it must be set before the view model is first used.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Receives the completion and close events: service completed and error message.
     */
    private lateinit var owner: AddressSelectorComponent.AddressSelectorListener

    /**
     * Receives address picks for editing, loaded shop services and dismissal.
     */
    private lateinit var listener: AddressSelectorFragment.AddressSelectorListener

    private val itemAdapter = ItemAdapter<AddressSelectorItem>()

    /**
     * Created once per fragment instance, so the same adapter is reattached to each new
     * RecyclerView. The address click hook sends the clicked item to the view model.
     */
    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        getSelectExtension().isSelectable = true

        addEventHook(AddressSelectorItem.AddressClickHook { item ->
            this@AddressSelectorFragment.viewModel.onAddressSelected(item)
        })
    }

    /**
     * The first list holds the content views and the second holds the loader. Assigning a screen
     * state switches which group is shown.
     */
    private val progressHelper = ContentStateViews(
        listOf(R.id.addressesRecyclerView, R.id.addNewAddressButton), // контент
        listOf(R.id.progressConstraintLayout), // лоадер
    )

    /**
     * Scoped to the activity, so results posted by other screens of the same activity reach this
     * fragment as snackbars.
     */
    private val eventViewModel: EventViewModel by activityViewModels()

    override fun onDestroyView() {
        // Releases the references to the views being destroyed.
        progressHelper.clearViews()
        // Detaches the long-lived adapter from the old RecyclerView so that view is not kept
        // alive.
        requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView).adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the list is refreshed when the user comes back to this screen.
        viewModel.loadAddresses()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound before the observers are registered, because the first screen state may arrive as
        // soon as the screenStateView observer is added.
        progressHelper.bindViews(view)

        requireView().findViewById<MaterialToolbar>(NetworkR.id.toolbar).apply {
            setNavigationOnClickListener { navigateBack() }

            setOnMenuItemClickListener { item: MenuItem ->
                onToolbarMenuItemClick(item)
                // Returning true marks every menu click as handled, including ids that
                // onToolbarMenuItemClick ignores.
                true
            }
        }

        val listView = requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView)
        listView.adapter = fastAdapter

        requireView().findViewById<MaterialButton>(R.id.addNewAddressButton).let { button ->
            // Устанавливаем отступ в списке, для "приподнятой" кнопки
            if (button.isLaidOut && !button.isLayoutRequested) {
                listView.setPadding(
                    listView.paddingLeft,
                    listView.paddingTop,
                    listView.paddingRight,
                    button.height + ((button.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                )
            } else { // Ждем, пока будут рассчитаны размеры кнопки и отступа
                button.addOnLayoutChangeListener(PaddingLayoutChangeListener(listView))
            }

            // The visibility listener is added here on each view creation, against the new
            // RecyclerView.
            listView.addOnScrollListener(AddressItemClickListener(viewModel))

            button.setOnClickListener { onAddNewAddressClick() }
        }

        //наблюдатели
        viewModel.addressItemsView.observe(viewLifecycleOwner, Observer { list ->
            itemAdapter.set(list)
        })

        // This is the only path by which a picked address leaves the fragment.
        viewModel.addressPickEventView.observe(viewLifecycleOwner, Observer { address ->
            listener.onAddressPickedForEdit(address)
        })

        // Example: true shows "done" and hides both "edit" and the add button, and false does the
        // reverse.
        viewModel.addButtonEnabledView.observe(viewLifecycleOwner, Observer { addButtonEnabled ->
            // в зависимости от режима показываем соответствующие пункты меню и кнопку добавления
            requireView().findViewById<MaterialToolbar>(NetworkR.id.toolbar).menu
                .findItem(R.id.item_edit).isVisible = !addButtonEnabled
            requireView().findViewById<MaterialToolbar>(NetworkR.id.toolbar).menu
                .findItem(R.id.item_done).isVisible = addButtonEnabled
            requireView().findViewById<MaterialButton>(R.id.addNewAddressButton).isVisible = !addButtonEnabled
        })

        // Also writes item_edit's visibility, so whichever of this and addButtonEnabledView emits
        // last decides it.
        viewModel.saveEnabledView.observe(viewLifecycleOwner, Observer { boolean ->
            requireView().findViewById<MaterialToolbar>(NetworkR.id.toolbar).menu
                .findItem(R.id.item_edit).isVisible = boolean
        })

        viewModel.screenStateView.observe(viewLifecycleOwner, Observer { state ->
            this@AddressSelectorFragment.progressHelper.state = state
        })

        // The positive button is handled by ShopServiceListClickListener with the offered
        // services.
        viewModel.shopServiceChoicesView.observe(viewLifecycleOwner, Observer { serviceInfos ->
            DialogHelper.createDialog(
                this,
                R.string.address_selector_service_dialog_title,
                R.string.address_selector_service_dialog_message,
                R.string.address_selector_service_dialog_yes_btn,
                R.string.address_selector_service_dialog_no_btn,
                ShopServiceListClickListener(this, serviceInfos)
            ).show()
        })

        viewModel.shopServicesEventView.observe(viewLifecycleOwner, Observer { serviceInfos: List<ShopService> ->
            listener.onShopServicesLoaded(serviceInfos)
        })

        // The event's value is ignored; only its arrival matters.
        viewModel.serviceCompletedEventView.observe(viewLifecycleOwner, Observer {
            owner.onStoriesClosed()
        })

        viewModel.addAddressEventView.observe(viewLifecycleOwner, Observer {
            listener.onDismiss()
        })

        // Confirming goes back into the view model's add-address path.
        viewModel.cartChangeWarningEventView.observe(viewLifecycleOwner, Observer {
            DialogHelper.createDialog(
                this,
                R.string.address_selector_service_dialog_title,
                R.string.address_selector_service_dialog_message,
                R.string.address_selector_service_dialog_yes_btn,
                R.string.address_selector_service_dialog_no_btn,
                { viewModel.onAddAddressClicked() }
            ).show()
        })

        // The error content is not shown here; the owner is closed with the view model's current
        // chosenAddress.
        viewModel.errorMessageEventView.observe(viewLifecycleOwner, Observer {
            owner.onClose(viewModel.chosenAddress)
        })

        // Besides the positive listener, a negative action dismisses through the listener.
        viewModel.selectedShopServiceView.observe(viewLifecycleOwner, Observer { service ->
            DialogHelper.createDialog(
                this,
                R.string.address_selector_cart_dialog_title,
                R.string.address_selector_cart_dialog_message,
                R.string.address_selector_cart_dialog_yes_btn,
                R.string.address_selector_cart_dialog_no_btn,
                ShopServiceClickListener(this, service),
                { onCloseClick() }
            ).show()
        })

        eventViewModel.result.observe(viewLifecycleOwner, Observer { message ->
            createTopSnackbar(requireView(), message.toString())
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, before onViewCreated and before the view model is created through
        // the injected factory.
        NavigatorProvider.getNavigator(this).inject(this)

        // слушатель ищется у targetFragment, затем у родительских фрагментов, затем у активити
        listener = targetFragment as? AddressSelectorFragment.AddressSelectorListener
            ?: generateSequence<Fragment>({ parentFragment }) {
                // Stops at the top fragment, because requireParentFragment would throw there. If
                // there is no parent at all, the seed is null and the sequence is empty.
                if (it.parentFragment == null) {
                    return@generateSequence null
                }
                it.requireParentFragment()
            }.firstOrNull { AddressSelectorFragment.AddressSelectorListener::class.java.isInstance(it) }
                ?.let { it as AddressSelectorFragment.AddressSelectorListener }
            ?: activity as? AddressSelectorFragment.AddressSelectorListener
            ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener ${AddressSelectorFragment.AddressSelectorListener::class.java}"
            )

        // The same lookup as for listener, but for the component's listener interface, which may
        // be implemented by a different host.
        owner = targetFragment as? AddressSelectorComponent.AddressSelectorListener
            ?: generateSequence<Fragment>({ parentFragment }) {
                if (it.parentFragment == null) {
                    return@generateSequence null
                }
                it.requireParentFragment()
            }.firstOrNull { AddressSelectorComponent.AddressSelectorListener::class.java.isInstance(it) }
                ?.let { it as AddressSelectorComponent.AddressSelectorListener }
            ?: activity as? AddressSelectorComponent.AddressSelectorListener
            ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener ${AddressSelectorComponent.AddressSelectorListener::class.java}"
            )
    }

    override fun createViewModelFactory() = abstractViewModelFactory

    /**
     * Скрываем текущий фрагмент, удаляя из бэкстека
     */
    private fun navigateBack() {
        // The view model is told before the back press, so it acts while this fragment is still
        // attached.
        viewModel.onFooterClicked()
        requireActivity().onBackPressed()
    }

    //обработчик клика на пункте меню в заголовке
    private fun onToolbarMenuItemClick(item: MenuItem) {
        // Ids other than edit and done are ignored.
        when (item.itemId) {
            R.id.item_edit -> viewModel.switchToEdit()
            R.id.item_done -> viewModel.switchToViewing()
        }
    }

    //обработчик клика на кнопку добавления адреса
    private fun onAddNewAddressClick() {
        viewModel.onAddAddressClicked()
    }

    private fun onCloseClick() {
        listener.onDismiss()
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Lets Java callers reach the fragment's view model without Kotlin property access.
         */
        @JvmStatic
        fun getViewModel(fragment: AddressSelectorFragment) = fragment.viewModel
    }

    /**
     * Implemented by the host found in onAttach, and called only from view model observers and the
     * close path.
     */
    interface AddressSelectorListener {
        fun onShopServicesLoaded(shopServices: List<ShopService>)

        /** An address picked in the list's edit mode, to be edited. */
        fun onAddressPickedForEdit(address: Address)
        fun onDismiss()
    }

}
