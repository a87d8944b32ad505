/*
 * Shows sort options from SortViewModel in a list and checks the option whose code matches the
 * selected key. It reports a tap or a cancel to a SortSelectionListener and then closes. onAttach
 * finds the listener in this order: the target fragment, then the nearest ancestor fragment that
 * implements it, then the host activity. If none does, it throws IllegalStateException. A tap goes
 * from the FastAdapter click listener into viewModel.selectItem, then back through the selection
 * observer, which calls onSortSelected.
 */
package app.catalog.sort

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.catalog.productcard.SortItem
import app.viewmodel.InjectingViewModelFactory
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import core.base.BaseNetworkFragment
import catalog.catalogComponent
import javax.inject.Inject
import ru.sysavik.express.android.R

class TabIds :
    BaseNetworkFragment<SortViewModel>(
        SortViewModel::class,
        R.layout.catalog_dialog_fragment_product_sort_selection
    ) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set by inject in onAttach; because it is lateinit, reading it earlier throws.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory? = abstractViewModelFactory
    private lateinit var featureOwner: SortSelectionListener

    private val itemAdapter = ItemAdapter<SortItem>()

    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        // Returning true marks the click as handled.
        onClickListener = { _, _, item, _ ->
            viewModel.selectItem(item)
            true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        catalogComponent(this).inject(this)
        // Example: with this inside B inside A, where only A is a listener, the loop checks B and
        // then A, and picks A.
        featureOwner = (targetFragment as? SortSelectionListener)
            ?: run {
                // Walk up the parent chain; at the top, fall back to the activity
                var owner: SortSelectionListener? = null
                var fragment: Fragment = this
                while (true) {
                    // Reached at the topmost fragment, so the activity is the last candidate.
                    if (fragment.parentFragment == null) {
                        owner = activity as? SortSelectionListener
                        break
                    }
                    fragment = fragment.requireParentFragment()
                    if (fragment is SortSelectionListener) {
                        owner = fragment
                        break
                    }
                }
                owner
            }
            ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                    SortSelectionListener::class.java.simpleName
            )


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.cancelLayout)
            .setOnClickListener { onCancelClick() }
        requireView().findViewById<RecyclerView>(R.id.sortRecyclerView).let { view ->
            view.adapter = fastAdapter
        }
        viewModel.apply {
            items.observe(viewLifecycleOwner) { itemAdapter.set(it) }
            // Registered after items, so when both already hold values the list is filled before
            // the checked flags are set. Only the item whose code equals the key ends up checked.
            selectedKey.observe(viewLifecycleOwner) { key ->
                itemAdapter.adapterItems.forEach { item ->
                    item.model.checked = item.model.code == key
                }
            }
            // Passes the chosen type's code and name to the listener, then closes.
            selection.observe(viewLifecycleOwner) {
                val type = it.model
                featureOwner.onSortSelected(type.code, type.name)
                dismiss()
            }
        }
    }

    override fun dismissDialog() {
        dismiss()
    }

    /**
     * Tells the listener nothing was chosen, then closes.
     */
    private fun onCancelClick() {
        featureOwner.onCancel()
        dismiss()
    }

    /**
     * Implemented by the target fragment, an ancestor fragment or the activity to receive the
     * result.
     */
    interface SortSelectionListener {
        fun onSortSelected(code: String, name: String)

        fun onCancel()
    }
}
