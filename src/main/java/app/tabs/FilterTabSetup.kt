package app.tabs

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/**
 * Keeps a TabLayout and a RecyclerView in step: a tab scrolls the list to its section, and
 * scrolling the list selects the tab of the section at the top. [onPositionShown] hears every
 * new top position.
 */
class FilterTabSetup(
    val recyclerView: RecyclerView,
    private val tabLayout: TabLayout,
    val tabStartPositions: MutableList<Int>,
    private val onPositionShown: (Int) -> Unit
) {
    var scrollState = RecyclerView.SCROLL_STATE_IDLE
    var isSelectedByUser = false
    /** True while a scroll started by a tab tap runs, so the tabs do not follow it. */
    var skipScrollSync = false
    internal val smoothScroller = TabScroller(recyclerView.context)
    private var lastPosition = RecyclerView.NO_POSITION

    fun attach() {
        recyclerView.addOnScrollListener(TabScrollListener(this))
        tabLayout.addOnTabSelectedListener(TabSelectionListener(this))
        for (index in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(index) ?: continue
            tab.view.setOnClickListener { TabSelectedHandler(this)(tab, index); tab.select() }
        }
    }

    /** A scroll started by a tap is not synced back to the tabs; with the anchor offset the state follows the list again once the tap's scroll has ended. */
    fun updateState(useAnchorOffset: Boolean) {
        skipScrollSync = isSelectedByUser && !(useAnchorOffset && scrollState == RecyclerView.SCROLL_STATE_DRAGGING)
    }

    fun onPositionScrolled(position: Int) {
        if (position != RecyclerView.NO_POSITION && position != lastPosition) {
            lastPosition = position
            onPositionShown(position)
        }
    }

    fun selectTab(index: Int) {
        tabLayout.getTabAt(index)?.takeIf { !it.isSelected }?.select()
    }

    fun isScrollInProgress() = scrollState != RecyclerView.SCROLL_STATE_IDLE
}
