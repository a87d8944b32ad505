/*
 * Moves FilterTabSetup's list to the start of the selected tab's section. A user selection
 * smooth-scrolls there through the shared smoothScroller, unless a scroll is already running. Any
 * other selection jumps there at once with zero offset.
 */
package app.tabs

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout

/**
 * Scrolls the list of the [FilterTabSetup] to the start of the selected tab's section.
 */
internal class TabSelectionListener(private val owner: FilterTabSetup) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // tab.position indexes tabStartPositions, so that list needs an entry for every tab.
        val indexInList = owner.tabStartPositions[tab.position]
        if (owner.isSelectedByUser) {
            if (!owner.isScrollInProgress()) {
                owner.smoothScroller.targetPosition = indexInList
                (owner.recyclerView.layoutManager)?.apply {
                    startSmoothScroll(owner.smoothScroller)
                }
            }
        } else {
            (owner.recyclerView.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(indexInList, 0)
            owner.isSelectedByUser = false
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
