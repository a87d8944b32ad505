/*
 * Callbacks that hold a CatalogFragment and pass its view events on. The status bar inset becomes
 * the logo's top margin. Grid, story and compilation positions reach the fragment's view model
 * through its adapters, and the scroll listeners act only once scrolling has stopped.
 */
package app.listeners

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Moves the logo below the status bar once the window insets are known.
 */
class LogoInsetsCallback(
    private val resources: Resources,
    private val fragment: CatalogFragment
) : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat) {
        // For a status bar 24 px tall, the margin becomes 24 px. The margin is set, not added, so
        // a repeated inset dispatch does not push the logo further down.
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = top }
        // The bottom sheet is adjusted only when it is not already shown.
        if (!fragment.isBottomSheetShown) fragment.adjustBottomSheet()
    }
}

/**
 * Reports each category card that becomes fully visible in the grid.
 */
class CategoryVisibilityCallback(private val fragment: CatalogFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The same position both selects the adapter item and is passed on with it to
        // onCategoryClick.
        val item = fragment.categoryAdapter.getAdapterItem(position)
        fragment.catalogViewModel.onCategoryClick(item, position)
    }
}

/**
 * Reports the stories that scrolled into view as viewed.
 */
class StoriesScrollListener(private val fragment: CatalogFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Acting only at SCROLL_STATE_IDLE reports once per scroll, not on every frame of a fling.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val last = layoutManager.findLastCompletelyVisibleItemPosition()
        // With items 2 to 4 fully visible, stories 2, 3 and 4 are reported. With none fully
        // visible, both ends are -1, and the single pass is skipped by the check below.
        for (position in layoutManager.findFirstCompletelyVisibleItemPosition()..last) {
            if (position >= 0) fragment.catalogViewModel.onStoryViewed(fragment.storiesAdapter.getAdapterItem(position))
        }
    }
}

/**
 * Reports the compilation that the user scrolled to.
 */
class CompilationScrollListener(private val fragment: CatalogFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = layoutManager.findLastCompletelyVisibleItemPosition()
        // Only the last fully visible compilation is reported; -1 means none is fully visible and
        // nothing is sent.
        if (position >= 0) fragment.catalogViewModel.onCategoryItemShown(fragment.compilationAdapter.getAdapterItem(position), position)
    }
}
