/*
 * Drives FilterTabSetup from a RecyclerView's scroll events. Every state change and scroll
 * refreshes the owner's state. While the list is dragged or settling, the first visible item
 * selects a tab if it is that tab's start position. The scrollState and isSelectedByUser fields
 * are shared with the tab selection classes.
 */
package app.tabs

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the selected tab in sync with the scroll position of the list.
 */
internal class TabScrollListener(private val owner: FilterTabSetup) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        owner.scrollState = newState
        owner.updateState(useAnchorOffset = true)
        // The flag set on a user tab selection is cleared only once motion stops, so the whole
        // smooth scroll it started counts as user driven.
        if (owner.isSelectedByUser && newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.isSelectedByUser = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        owner.updateState(useAnchorOffset = true)

        // When skipScrollSync is set, position reporting and tab selection are skipped, but the
        // updateState call above has already run.
        if (owner.skipScrollSync) {
            return
        }

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            ?: error("No LinearLayoutManager attached to the RecyclerView.")

        // Falls back to the first partly visible item when no item is fully visible, for example
        // when one item is taller than the list.
        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition().let {
            if (it == RecyclerView.NO_POSITION) {
                layoutManager.findFirstVisibleItemPosition()
            } else it
        }

        owner.onPositionScrolled(firstVisibleItemPosition)
        // Tabs follow the list only while it is dragged or settling
        if (owner.scrollState == RecyclerView.SCROLL_STATE_DRAGGING || owner.scrollState  == RecyclerView.SCROLL_STATE_SETTLING) {
            // Only an exact match selects a tab: with start positions 0, 10 and 20, first item 12
            // selects nothing.
            for (tabIndex in owner.tabStartPositions.indices) {
                if (firstVisibleItemPosition == owner.tabStartPositions[tabIndex]) {
                    owner.selectTab(tabIndex)
                }
            }
        }
    }
}
