/*
 * Bottom-sheet dialog that lists categories and hands the user's pick back to whichever owner
 * implements CategorySelectionListener. onAttach injects the fragment and finds that owner.
 * onViewCreated binds the list and observes the view model. A row click goes to the view model,
 * and its selected-category event makes the fragment notify the owner and dismiss. A close click
 * is logged through the view model, then the dialog dismisses directly.
 */
package app.catalog.category2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.catalog.productcard.SelectCategoryItem
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import core.base.BaseNetworkFragment
import catalog.catalogComponent
import javax.inject.Inject
import kotlinx.android.synthetic.main.catalog_dialog_fragment_product_list_category_selection.*
import ru.sysavik.client.entity.Category
import ru.sysavik.express.android.R
import ui.util.dpToPx
import kotlin.math.roundToInt

class CategorySelectionDialogFragment : BaseNetworkFragment<CategorySelectionViewModel>(
    CategorySelectionViewModel::class, R.layout.catalog_dialog_fragment_product_list_category_selection
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    private val itemAdapter = ItemAdapter<SelectCategoryItem>()
    /**
     * Returning true marks the click as handled; the selection itself comes back through the view
     * model's event.
     */
    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        onClickListener = { _, _, item, _ ->
            viewModel!!.onCategorySelected(item)
            true
        }
    }
    /**
     * Set once in onAttach; read when a selected category arrives.
     */
    private lateinit var featureOwner: CategorySelectionListener


    interface CategorySelectionListener {
        fun onCategorySelected(category: Category)
    }

    /**
     * Exposes the view model to CategoryItemClickListener for visibility reports.
     */
    internal val selectionViewModel: CategorySelectionViewModel
        get() = viewModel

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun dismissDialog() {
        this.dismiss()
    }

    override fun onDestroyView() {
        // Detaches the fragment-held adapter from the view being destroyed; onViewCreated attaches
        // it again to the next view.
        categoriesRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeImageView.setOnClickListener {
            viewModel!!.onCloseClicked()
            dismiss()
        }
        categoriesRecyclerView.adapter = fastAdapter
        categoriesRecyclerView.addOnScrollListener(
            CategoryItemClickListener(
                this
            )
        )
        // Observed with the view lifecycle, so updates stop when the view is destroyed.
        viewModel!!.getItems().observe(this.viewLifecycleOwner) { items ->
            this@CategorySelectionDialogFragment.itemAdapter.set(items)
        }
        // Notifies the owner first, then closes the dialog.
        viewModel!!.getSelectedCategoryLive().observe(this.viewLifecycleOwner) { category ->
            this@CategorySelectionDialogFragment.featureOwner.onCategorySelected(category)
            this@CategorySelectionDialogFragment.dismiss()
        }
    }

    protected override fun setupBehavior(bottomSheetBehavior: BottomSheetBehavior<FrameLayout>) {
        // Example: 92 dp at density 2 is 184 px; on a 1920 px screen maxHeight is 1736, so the
        // peek height is the view height capped at 1736.
        val defaultItemHeight = dpToPx(ITEM_HEIGHT.toFloat()).roundToInt()
        val maxHeight = resources.displayMetrics.heightPixels - defaultItemHeight
        bottomSheetBehavior.disableShapeAnimations()
        if (this.view != null) {
            bottomSheetBehavior.peekHeight = Math.min(this.view!!.height, maxHeight)
        }
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills abstractViewModelFactory, which createViewModelFactory returns.
        catalogComponent(this).inject(this)
        // Search order: target fragment first, then the nearest ancestor fragment that implements
        // the listener, then the activity once the top fragment is reached.
        var listener = targetFragment as? CategorySelectionListener
        if (listener == null) {
            // Walk up the parent fragments; fall back to the activity at the top
            var found: CategorySelectionListener? = null
            var parent: Fragment = this
            while (true) {
                if (parent.parentFragment == null) {
                    found = activity as? CategorySelectionListener
                    break
                }
                parent = parent.requireParentFragment()
                if (parent is CategorySelectionListener) {
                    found = parent
                    break
                }
            }
            if (found == null) {
                // No owner was found anywhere, so attaching fails rather than leaving featureOwner
                // unset.
                throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener " + CategorySelectionListener::class.java.name)
            }
            listener = found
        }
        this.featureOwner = listener
    }

    companion object {
        const val DEFAULT_INDEX = 0
        private const val ITEM_HEIGHT = 92
    }
}
