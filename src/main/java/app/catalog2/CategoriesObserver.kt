/*
 * Replaces the contents of the fragment's category expandable adapter with the given items in one
 * set call, without diffing, then hides the all-categories list when the items are empty.
 */
package app.catalog2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.IItem
import ru.sysavik.express.android.R

class CategoriesObserver(
    private val fragment: ProductListFragment
) : (List<IItem<out RecyclerView.ViewHolder>>) -> Unit {
    override fun invoke(categories: List<IItem<out RecyclerView.ViewHolder>>) {
        ProductListFragment
            .getCategoryExpandableAdapter(fragment)
            .set(categories)
        // CategoriesDiffObserver sets the visibility of this same RecyclerView, so whichever
        // observer ran last decides it.
        fragment
            .requireView()
            .findViewById<RecyclerView>(R.id.allCategoriesRecyclerView)
            .visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
    }
}
