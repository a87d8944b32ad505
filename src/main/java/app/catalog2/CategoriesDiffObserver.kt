/*
 * Receives subcategory items, diffs them into the adapter returned by
 * ProductListFragment.getSubcategoryItemAdapter, and shows the all-categories list only when the
 * list has items.
 */
package app.catalog2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog.productcard.SelectCategoryItem
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import ru.sysavik.express.android.R

class CategoriesDiffObserver(
    private val fragment: ProductListFragment
) : (List<SelectCategoryItem>) -> Unit {
    override fun invoke(categories: List<SelectCategoryItem>) {
        FastAdapterDiffUtil.set(
            ProductListFragment.getSubcategoryItemAdapter(fragment),
            categories
        )
        // An empty list hides the list with GONE, so it takes no layout space; any item makes it
        // visible again.
        fragment
            .requireView()
            .findViewById<RecyclerView>(R.id.allCategoriesRecyclerView)
            .visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
    }
}
