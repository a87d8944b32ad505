/*
 * Shows a bottom sheet that lists delivery intervals and lets the user pick one, backed by
 * DeliveryTimeSelectionViewModel. The view model's live data fills the list and drives the loading
 * state, the prompt and the done button. Taps in the list reach the view model through the select
 * extension, and the done button sends the current selection to selectTime. When the view model
 * publishes a selected interval, it is passed to the Listener found in onAttach, and
 * clearEventLive closes the sheet.
 */
package app.delivery

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.checkout.DeliveryInterval
import app.deliverytime.DeliveryTimeSelectionViewModel
import app.dialog3.BaseBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import extensions.ordersComponent
import javax.inject.Inject
import ru.sysavik.express.android.R

class DeliveryTimeDialogFragment : BaseBottomSheetFragment<DeliveryTimeSelectionViewModel>(
        DeliveryTimeSelectionViewModel::class,
        R.layout.orders_dialog_fragment_delivery_time_selection
) {
    /**
     * Built from the recycler view id and the progress layout id; its views are bound in
     * onViewCreated and released in onDestroyView.
     */
    private val stateHelper: ContentStateViews =
            ContentStateViews(listOf(R.id.deliveryTimesRecyclerView), listOf(R.id.progressLayout))

    private val itemAdapter = ItemAdapter<DeliveryTimeItem>()

    /**
     * Selection is single and sticky: allowDeselection false keeps a tapped item selected, and
     * selectWithItemUpdate rebinds the item so its radio button follows isSelected. Only events
     * with selected true are forwarded, so deselection callbacks are ignored.
     */
    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        with(getSelectExtension()) {
            isSelectable = true
            selectWithItemUpdate = true
            allowDeselection = false
            selectionListener = object : ISelectionListener<DeliveryTimeItem> {
                override fun onSelectionChanged(item: DeliveryTimeItem, selected: Boolean) {
                    if (selected) onTimeClicked(item)
                }
            }
        }
    }

    /**
     * Nothing in this class assigns it again, so peekRatio always returns this value.
     */
    private var dialogHeight = 34.0F

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    /**
     * Assigned in onAttach; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var owner: Listener

    interface Listener {
        fun onTimeSelected(interval: DeliveryInterval)
    }

    override fun onDestroyView() {
        // Drops the bound views of the old layout; onViewCreated binds them again for the next
        // view.
        stateHelper.clearViews()

        super.onDestroyView()
    }

    override val peekRatio get() = dialogHeight
    override fun dismissDialog() {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound before any observer below can set stateHelper.state.
        stateHelper.bindViews(view)

        requireView().findViewById<ImageView>(R.id.closeImageView)
                .setOnClickListener { onCloseClicked() }

        requireView().findViewById<Button>(R.id.doneButton)
                .setOnClickListener { onDoneClicked() }

        requireView().findViewById<RecyclerView>(R.id.deliveryTimesRecyclerView)
                .apply { adapter = fastAdapter }

        viewModel.run {
            clearEventLive.observe(viewLifecycleOwner) { dismiss() }

            // FastAdapterDiffUtil.set diffs the new list against the current items, so items with
            // the same identifier keep their rows.
            timeItemsLive
                    .observe(viewLifecycleOwner) { items ->
                        FastAdapterDiffUtil.set(itemAdapter, items)
                    }

            // A null selection is ignored, and each non-null interval goes to owner.
            selectedTimeLive
                    .observe(viewLifecycleOwner) { it?.let(owner::onTimeSelected) }

            loadingStateLive
                    .observe(viewLifecycleOwner) { stateHelper.state = it }

            buttonEnabledLive
                    .observe(viewLifecycleOwner) { requireView().findViewById<TextView>(R.id.promptTextView).isVisible = it }

            buttonLoadingData
                    .observe(viewLifecycleOwner) { requireView().findViewById<Button>(R.id.doneButton).isEnabled = it }
        }
    }

    private fun onCloseClicked() {
        // Reports a screen view and closes without sending any selection.
        viewModel.trackScreenView()
        dismiss()
    }

    private fun onDoneClicked() {
        // Sends the first selected item's DeliveryInterval, or null when nothing has been tapped
        // yet.
        viewModel.selectTime(interval = fastAdapter.getSelectExtension().selectedItems.firstOrNull()?.model)
    }

    private fun onTimeClicked(item: DeliveryTimeItem) {
        viewModel.onTimeClicked(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fills abstractViewModelFactory, which createViewModelFactory returns.
        ordersComponent().inject(this)

        // The target fragment wins; otherwise the nearest parent fragment, and at the top the activity.
        owner = targetFragment as? Listener ?: run {
            // The dialog itself is never tested, because each pass moves to the parent before the
            // check. For example, inside child C of top-level fragment A: C is checked, then A,
            // and if neither is a Listener the activity is used.
            var found: Listener? = null
            var fragment: Fragment = this
            while (true) {
                if (fragment.parentFragment == null) {
                    found = activity as? Listener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is Listener) {
                    found = fragment
                    break
                }
            }
            // If no candidate implements Listener, attaching fails with IllegalStateException.
            found ?: throw IllegalStateException(
                    "Nor targetFragment, neither parentFragment (or activity) implements listener " + Listener::class.java
            )
        }
    }
}
