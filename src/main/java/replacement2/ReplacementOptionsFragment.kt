/*
 * Bottom sheet that lists replacement options and reports the chosen one to a listener. The view
 * model's items are diffed into itemAdapter, and picking a row in the single-choice adapter
 * notifies the view model, whose enabled state toggles the choose button. The button sends the
 * selected model, or null, to the view model. The view model then answers through optionSelected,
 * which is forwarded to owner, and through close, which dismisses the sheet. onAttach must inject
 * the factory and resolve owner before the view model is created.
 */
package replacement2

import android.content.Context
import android.os.Bundle
import android.view.View
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.select.getSelectExtension
import extensions.ordersComponent
import app.dialog3.BaseBottomSheetFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.orders_dialog_fragment_replacement_options_selection.*
import order.status.ReplacementOption
import ru.sysavik.express.android.R
import app.payment.ReplacementOptionsViewModel
import app.viewmodel.InjectingViewModelFactory

class ReplacementOptionsFragment :
        BaseBottomSheetFragment<ReplacementOptionsViewModel>(
                ReplacementOptionsViewModel::class,
                R.layout.orders_dialog_fragment_replacement_options_selection
        ) {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private lateinit var owner: ReplacementListener
    private var itemHeight = 34f

    interface ReplacementListener {
        fun onOptionSelected(option: ReplacementOption)
    }

    private val itemAdapter = ItemAdapter<ReplacementOptionItem>()
    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        getSelectExtension().apply {
            isSelectable = true
            selectWithItemUpdate = true
            // Tapping the already-selected row keeps it selected, so once a row is picked exactly
            // one stays selected.
            allowDeselection = false

            selectionListener = object : ISelectionListener<ReplacementOptionItem> {
                override fun onSelectionChanged(item: ReplacementOptionItem, selected: Boolean) {
                    // Only the newly selected item is forwarded; the matching deselection of the
                    // previous item is ignored.
                    if (selected) viewModel.onItemSelected(item)
                }
            }
        }
    }

    fun confirmSelection() {
        // With no row selected, null is passed on, and the view model decides what to do with it.
        val selectedItem = fastAdapter.getSelectExtension().selectedItems.firstOrNull()
        viewModel.confirmSelection(selectedItem?.model)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        iconCloseImageView.setOnClickListener {
            dismiss()
        }

        chooseButton.setOnClickListener { confirmSelection() }

        replacementOptionsRecyclerView.adapter = fastAdapter

        viewModel.apply {
            close.observe(viewLifecycleOwner) {
                dismiss()
            }

            items.observe(viewLifecycleOwner) {
                // Replaces the list by diffing against the current items by identifier, so
                // unchanged rows are not rebound.
                FastAdapterDiffUtil.set(itemAdapter, it)
            }

            optionSelected.observe(viewLifecycleOwner) {
                // A null emission is ignored and nothing reaches the listener.
                it?.let { owner.onOptionSelected(it) }
            }

            enabled.observe(viewLifecycleOwner) {
                chooseButton.isEnabled = it
            }
        }
    }

    override val peekRatio: Float get() = itemHeight

    override fun dismissDialog() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs first because createViewModelFactory returns the lateinit factory. If no
        // candidate implements ReplacementListener, attaching fails with an IllegalStateException.
        ordersComponent().inject(this)

        // The listener is the target fragment, else the nearest parent fragment, else the activity.
        owner = targetFragment as? ReplacementListener
                ?: generateSequence(parentFragment) { it.parentFragment }
                        .firstOrNull { it is ReplacementListener } as? ReplacementListener
                ?: activity as? ReplacementListener
                ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${ReplacementListener::class.java}")
    }
}
