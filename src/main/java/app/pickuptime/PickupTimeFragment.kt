/*
 * Bottom sheet that lists pickup intervals, lets the user pick one and reports the confirmed
 * interval to a host listener. The view model supplies the list, the loading state and two flags.
 * FastAdapter keeps the selection and reports each new selection to the view model. The confirm
 * button sends the first selected interval, or null, to the view model, which answers through
 * pickupIntervalEvent. The fragment forwards non-null answers to the listener located in onAttach.
 */
package app.pickuptime

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.checkout.PickupInterval
import app.dialog3.BaseBottomSheetFragment
import app.presenter.PickupTimeSelectionViewModel
import app.viewmodel.InjectingViewModelFactory
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import extensions.ordersComponent
import ru.sysavik.express.android.R
import javax.inject.Inject

class PickupTimeFragment : BaseBottomSheetFragment<PickupTimeSelectionViewModel>(
    PickupTimeSelectionViewModel::class,
    R.layout.orders_dialog_fragment_pickup_time_selection
) {

    interface Listener {
        fun onPickupTimeSelected(interval: PickupInterval)
    }

    private lateinit var owner: Listener

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Switches between the interval list and the progress layout according to the loading state
     * observed below.
     */
    private val stateView = ContentStateViews(
        contentViewIds = listOf(R.id.rvPickupTime),
        progressViewIds = listOf(R.id.progressLayout)
    )

    private val itemAdapter = ItemAdapter<PickupTimeItem>()
    /**
     * The adapter is built as a field, but the selection callback touches viewModel only when a
     * row is selected, which can only happen after the view exists.
     */
    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        getSelectExtension().run {
            isSelectable = true
            selectWithItemUpdate = true
            // Tapping an already selected row keeps it selected, so a chosen row cannot be cleared
            // by tapping it again.
            allowDeselection = false
            selectionListener = object : ISelectionListener<PickupTimeItem> {
                override fun onSelectionChanged(item: PickupTimeItem, selected: Boolean) {
                    if (selected) {
                        // Only selections reach the view model, never deselections.
                        viewModel.showDialog()
                        viewModel.trackIntervalSelected(item.model)
                    }
                }
            }
        }
    }

    val sheetCornerRadius: Float = 34F

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stateView.bindViews(view)

        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClicked()
        }

        view.findViewById<Button>(R.id.btnGet).setOnClickListener {
            onConfirmClicked()
        }

        view.findViewById<RecyclerView>(R.id.rvPickupTime).adapter = fastAdapter

        viewModel.run {
            resetEvent.observe(viewLifecycleOwner) {
                dismiss()
            }
            items.observe(viewLifecycleOwner) { items ->
                FastAdapterDiffUtil.set(itemAdapter, items)
            }
            pickupIntervalEvent.observe(viewLifecycleOwner) {
                // Null values are ignored, and the sheet is not dismissed here; it closes only on
                // resetEvent or through the close button.
                it?.let {
                    owner.onPickupTimeSelected(it)
                }
            }
            loadingStateLive.observe(viewLifecycleOwner) { stateView.state = it }
            // buttonEnabled controls the visibility of the date title, while shouldShowDialog
            // below controls whether the confirm button is enabled.
            buttonEnabled.observe(viewLifecycleOwner) {
                view.findViewById<TextView>(R.id.tvDateTitle).isVisible = it
            }
            shouldShowDialog.observe(viewLifecycleOwner) {
                view.findViewById<Button>(R.id.btnGet).isEnabled = it
            }
        }
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ordersComponent().inject(this)
        // Слушатель ищется у targetFragment, затем вверх по родительским фрагментам и в activity
        owner = targetFragment as? Listener ?: run {
            var listener: Listener? = null
            var target: Fragment = this
            while (true) {
                if (target.parentFragment == null) {
                    listener = activity as? Listener
                    break
                }
                target = target.requireParentFragment()
                if (target is Listener) {
                    listener = target
                    break
                }
            }
            // A failed lookup leaves null, which falls through to the throw below, so attach fails
            // if no host implements Listener.
            listener
        } ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) " +
                "implements listener ${Listener::class.java}")
    }

    private fun onConfirmClicked() {
        // With nothing selected this is null, and the view model receives null rather than an
        // interval.
        val selectedItem = fastAdapter.getSelectExtension().selectedItems.firstOrNull()

        viewModel.onIntervalSelected(selectedItem?.model)
    }

    private fun onCloseClicked() {
        // Tracks completion before closing; no interval is reported to the listener on this path.
        viewModel.trackDone()
        dismiss()
    }

    override fun dismissDialog() {
        dismiss()
    }

    companion object {
        const val DEFAULT_ARG = 0
    }
}
