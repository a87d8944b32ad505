/*
 * Switches between the sort filter view and the all-categories list based on one flag.
 */
package app.catalog2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.sysavik.client.core_ui.view.SortFilterView
import ru.sysavik.express.android.R

internal class SortFilterVisibilityObserver(private val fragment: ProductListFragment) :
  (Boolean) -> Unit {
  override fun invoke(visible: Boolean) {
    // The two views take opposite visibilities: true shows the all-categories list and hides the
    // sort filter view, and false does the reverse.
    fragment.requireView().findViewById<SortFilterView>(R.id.sortFilterView).visibility =
      if(visible) View.GONE else View.VISIBLE
    fragment.requireView().findViewById<RecyclerView>(R.id.allCategoriesRecyclerView).visibility =
      if (visible) View.VISIBLE else View.GONE
  }
}
