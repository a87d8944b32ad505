/*
 * Asks for the next page while the grid scrolls down, and rechecks the products scroll helper on
 * every scroll.
 */
package app.catalog2

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollPaginationListener internal constructor(
  private val recyclerView: RecyclerView,
  private val fragment: ProductListFragment
) : RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    // Only downward scrolls (dy > 0) can trigger page loading.
    if (dy > 0) {
      val positionOfLastView =
        (this.recyclerView.layoutManager as GridLayoutManager).childCount
      val lastVisibleItem =
        (this.recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
      // The sum of attached children and the first visible position marks the position just past
      // the visible items; for example, 20 first visible plus 8 children gives 28.
      fragment.viewModel.loadNextPageIfNeeded(positionOfLastView + lastVisibleItem)
    }
    // Runs for any scroll direction; the ?. skips it while productsScrollHelper is null.
    fragment.productsScrollHelper?.check()
  }
}
