package app.tabs

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout

/**
 * Scrolls the list of the [TabsCoordinator] to the position of the selected tab.
 */
internal class TabSelectionListener(private val owner: TabsCoordinator) : TabLayout.c_2 {

    override fun a(tab: TabLayout.Tab) {
        val indexInList = tab.g()
        // A user tap animates the scroll, and is skipped while a scroll is already running. A
        // selection made in code jumps to the position instantly.
        if (owner.isSelectedByUser) {
            if (!owner.isScrollInProgress()) {
                owner.smoothScroller.m(indexInList)
                (owner.recyclerView.layoutManager)?.apply {
                    startSmoothScroll(owner.smoothScroller)
                }
            }
        } else {
            (owner.recyclerView.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(indexInList, 0)
            // Clears the flag after a jump made from code.
            owner.isSelectedByUser = false
        }
    }

    override fun b(tab: TabLayout.Tab?) {
    }

    override fun c(tab: TabLayout.Tab) {
    }
}
