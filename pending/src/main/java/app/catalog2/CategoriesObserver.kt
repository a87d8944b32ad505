package app.catalog2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.sysavik.express.android.R

/**
 * Replaces the expandable adapter's items wholesale and hides the list when there are no
 * categories.
 */
class CategoriesObserver(
    private val fragment: ProductListFragment
) : (List<Any>) -> Unit {
    override fun invoke(categories: List<Any>) {
        ProductListFragment
            .getCategoryExpandableAdapter(fragment)
            .set(categories)
        fragment
            .requireView()
            .findViewById<RecyclerView>(R.id.allCategoriesRecyclerView)
            .visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
    }
}
