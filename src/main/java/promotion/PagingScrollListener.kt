/*
 * Scroll listener that asks the view model for the next page while the list scrolls down, and
 * rechecks the fragment's sticky helper on every scroll.
 */
package promotion

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class PagingScrollListener(
    private val recyclerView: RecyclerView,
    private val fragment: PromotionWithProductsFragment,
) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Upward and purely horizontal scrolls never trigger paging.
        if (dy > 0) {
            // The cast throws ClassCastException if the list uses any manager other than
            // GridLayoutManager.
            val visibleItemCount: Int = (this.recyclerView.layoutManager as GridLayoutManager).childCount
            val totalItemCount: Int = (this.recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
            // For example, first visible position 12 plus 6 attached children gives 18, which is
            // the value the view model receives.
            val lastItemPosition: Int = visibleItemCount + totalItemCount
            fragment.viewModel.loadNextPageIfNeeded(lastItemPosition)
        }
        fragment.stickyHelper?.check()
    }
}
