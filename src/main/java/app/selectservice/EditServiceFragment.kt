/*
 * Presents a bottom sheet with the current delivery address and the shop services available for
 * it. The sheet lets the user pick a service or go back and change the address. The view model
 * drives everything through LiveData. A tap on a list item goes to onServiceSelected and comes
 * back on selectedServiceLive as a confirmation dialog. Approval then ends in
 * serviceChangedLiveData, which closes the sheet. Address editing opens the address selector as a
 * child dialog, and its callbacks land in the listener methods at the bottom. In onAttach,
 * injection runs first, and then the StoriesListener is resolved from the fragment hierarchy.
 */
package app.selectservice

import address.selector.contract.AddressSelectorComponent
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.DialogHelper
import app.dialog3.BaseBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.appbar.MaterialToolbar
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import dialogs.Dialogs
import editservice.EditServiceViewModel
import factories.OutOfDeliveryViewModel
import javax.inject.Inject
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import selection.SelectionComponent
import selectservice.items.ShopServiceItem
import selectservicedi.selectServiceComponent
import stories2.StoriesApi
import ui.util.getViewBottomRight

/**
 * Implements both selector and stories-style listener interfaces; several callbacks are deliberate
 * no-ops because this sheet only needs to close or open child dialogs.
 */
class EditServiceFragment : BaseBottomSheetFragment<EditServiceViewModel>(
        EditServiceViewModel::class,
        R.layout.select_service_fragment_edit_service
), AddressSelectorComponent.AddressSelectorListener, SelectionComponent.SelectionListener {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    @Inject
    lateinit var addressSelectorFeatureApi: AddressSelectorComponent
    @Inject
    lateinit var selectServiceFeatureApi: StoriesApi

    /**
     * Resolved once in onAttach; onAttach throws if no target fragment, ancestor fragment or
     * activity implements the interface.
     */
    private lateinit var selectServiceListener: StoriesApi.StoriesListener

    /**
     * itemAdapter holds the service rows; fastAdapter wraps it and is what the RecyclerView gets.
     */
    private val itemAdapter = ItemAdapter<ShopServiceItem>()
    private val fastAdapter = FastAdapter.with(itemAdapter)
    /**
     * The select extension gives single-choice behaviour: allowDeselection false means tapping the
     * chosen row again keeps it selected, and selectWithItemUpdate redraws rows on change.
     */
    private val selectExtension = fastAdapter.getSelectExtension().apply {
        isSelectable = true
        selectWithItemUpdate = true
        allowDeselection = false
        selectionListener = object : ISelectionListener<ShopServiceItem> {
            override fun onSelectionChanged(item: ShopServiceItem, selected: Boolean) {
                // Only selections are forwarded, so the programmatic deselect after a declined
                // warning does not call onServiceSelected again.
                if (selected) viewModel.onServiceSelected(item)
            }
        }
    }
    /**
     * The first list holds the content views and the second the progress views; addressLiveData's
     * value picks which set is shown.
     */
    private val stateLayout = ContentStateViews(
            listOf(R.id.contentScrollView),
            listOf(R.id.progressLayout)
    )

    override fun createViewModelFactory() = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selectServiceComponent(this).injectSessionModule(this)
        // The listener is the target fragment, else the nearest parent fragment or the activity
        selectServiceListener = (targetFragment as? StoriesApi.StoriesListener) ?: run {
            var listener: StoriesApi.StoriesListener? = null
            var fragment: Fragment = this
            // Walks up one parent at a time; at the root fragment it falls back to the activity.
            // Example: sheet in fragment A in fragment B, B implements the listener: A is checked,
            // then B, and the loop stops at B.
            while (true) {
                if (fragment.parentFragment == null) {
                    listener = activity as? StoriesApi.StoriesListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is StoriesApi.StoriesListener) {
                    listener = fragment
                    break
                }
            }
            // Fails attachment at once rather than leaving the lateinit field unset.
            listener ?: throw IllegalStateException(
                    "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                            StoriesApi.StoriesListener::class.java.simpleName
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before the observers below can set stateLayout.state.
        stateLayout.bindViews(view)

        // The toolbar id comes from another module's R class; its navigation icon records the
        // address choice and closes the sheet.
        view.findViewById<MaterialToolbar>(ru.sysavik.client.network.R.id.toolbar).setNavigationOnClickListener {
            onConfirmClick()
        }
        view.findViewById<ImageView>(R.id.editImageView).setOnClickListener {
            onRetryClick()
        }
        view.findViewById<RecyclerView>(R.id.serviceRecyclerView).adapter = fastAdapter
        view.findViewById<NestedScrollView>(R.id.contentScrollView).setOnScrollChangeListener { scrollView: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            onScrollChanged(scrollView)
        }

        viewModel.addressLiveData.observe(viewLifecycleOwner, Observer {
            stateLayout.state = it
        })
        viewModel.serviceItemsLive.observe(viewLifecycleOwner, Observer {
            // The diff util compares the new list with the current items and applies only the
            // changes, so the selection state of unchanged rows is kept.
            FastAdapterDiffUtil.set(itemAdapter, it)
        })
        viewModel.serviceChangedLiveData.observe(viewLifecycleOwner, Observer {
            dismiss()
        })
        viewModel.addressTitleLive.observe(viewLifecycleOwner, Observer {
            view.findViewById<TextView>(R.id.streetTextView).text = it
        })
        viewModel.addressDetailsLive.observe(viewLifecycleOwner, Observer {
            view.findViewById<TextView>(R.id.descriptionTextView).text = it
        })
        viewModel.deliveryHintLive.observe(viewLifecycleOwner, Observer {
            view.findViewById<MaterialToolbar>(ru.sysavik.client.network.R.id.toolbar).title = it
        })
        // Declining the warning resets the view model and clears the list selection, so the same
        // row can be tapped again to reopen the dialog.
        viewModel.selectedServiceLive.observe(viewLifecycleOwner, Observer { shopService ->
            Dialogs.show(DialogHelper.createDialog(
                this,
                R.string.select_service_dialog_title,
                R.string.select_service_dialog_message,
                R.string.select_service_dialog_yes_btn,
                R.string.select_service_dialog_no_btn,
                {
                    viewModel.onServiceWarningApproved(shopService)
                },
                {
                    viewModel.onWarningDismissed()
                    selectExtension.deselect()
                }
            ))
        })

        // The warning is a child of this sheet; an earlier copy under the same tag is removed in
        // the same transaction, so repeated events show one dialog.
        viewModel.addressChangedLiveData.observe(viewLifecycleOwner, Observer {
            val dialogFragment = selectServiceFeatureApi.createChangeAddressWarningDialog()
            val transaction = childFragmentManager.beginTransaction()
            val prevFragment = childFragmentManager.findFragmentByTag(selectServiceFeatureApi.changeAddressWarningTag)
            if (prevFragment != null) {
                transaction.remove(prevFragment)
            }
            dialogFragment.show(transaction, selectServiceFeatureApi.changeAddressWarningTag)
        })
    }

    override fun onDestroyView() {
        // Views are released before super, while requireView still works; detaching the adapter
        // makes the RecyclerView unregister from it, since fastAdapter outlives the view.
        stateLayout.clearViews()
        requireView().findViewById<RecyclerView>(R.id.serviceRecyclerView).adapter = null
        super.onDestroyView()
    }

    private fun onConfirmClick() {
        viewModel.trackAddressSelection()
        dismiss()
    }

    private fun onRetryClick() {
        viewModel.onEditAddressClick()
    }

    /**
     * Compares the street text's top, taken as the y of getViewBottomRight minus its height, with
     * the toolbar's bottom y. Example: toolbar bottom 200, street bottom 260, height 40 gives 220,
     * so false. After 30 px of scrolling it gives 190, so true and the hint updates.
     */
    private fun onScrollChanged(scrollView: NestedScrollView) = with(viewModel) {
        val streetTextView = requireView().findViewById<TextView>(R.id.streetTextView)
        val streetTextViewBottomRightY = streetTextView.getViewBottomRight().y -
                requireView().findViewById<TextView>(R.id.streetTextView).height
        val toolbar: MaterialToolbar = requireView().findViewById(ru.sysavik.client.network.R.id.toolbar)
        val toolbarBottomRightY = toolbar.getViewBottomRight().y
        updateDeliveryHint(streetTextViewBottomRightY <= toolbarBottomRightY)
    }

    override fun openAddressList() {
        val dialogFragment = addressSelectorFeatureApi.getFragment()
        // The selector is this sheet's child, as the warning that opens it: its screens find this
        // sheet among their parents and report to it as their AddressSelectorListener.
        val transaction = childFragmentManager.beginTransaction()
        // Removing a leftover selector under the same tag keeps at most one selector open.
        val prevFragment = childFragmentManager.findFragmentByTag(ADDRESS_LIST_TAG)
        if (prevFragment != null) {
            transaction.remove(prevFragment)
        }
        dialogFragment.show(transaction, ADDRESS_LIST_TAG)
    }

    /**
     * Closing without an address reuses the out-of-delivery path with a null ADDRESS_ARG.
     */
    override fun onClose() = onClose(null)

    override fun onClose(address: Address?) {
        // The address chosen in the selector is outside every zone: the out-of-delivery sheet,
        // naming it, shows over the selector, as the resolver shows it over its map.
        addressSelectorFeatureApi.getOutOfDeliveryHandler()
            .apply { arguments = bundleOf(OutOfDeliveryViewModel.ADDRESS_ARG to address) }
            .show(childFragmentManager, OUT_OF_DELIVERY_TAG)
    }

    override fun showShopServices(shopServices: List<ShopService>) {
        // The address taken has several services: the selector closes, and this sheet lists them.
        (childFragmentManager.findFragmentByTag(ADDRESS_LIST_TAG) as? DialogFragment)?.dismiss()
    }

    /**
     * Progress belongs to the selector's own screens; this sheet shows its own through
     * stateLayout.
     */
    override fun setProgressVisible(visible: Boolean) {
        // no op
    }

    /**
     * Both this and onSelriDex simply close the sheet.
     */
    override fun dismissDialog() {
        dismiss()
    }

    override fun onSelriDex() {
        dismiss()
    }

    /**
     * The service list comes from serviceItemsLive, so lists pushed through this callback are
     * ignored.
     */
    override fun updateShopServices(shopServices: List<ShopService>) {
        // no op
    }

    override fun onStoriesClosed() {
        // no op
    }

    companion object {
        /**
         * Tags let the child fragment manager find and replace or dismiss these dialogs.
         */
        private const val ADDRESS_LIST_TAG = "address_list_tag"
        private const val OUT_OF_DELIVERY_TAG = "out_of_delivery_tag"
    }

}
