package app.tabs

import com.google.android.material.tabs.TabLayout

/**
 * Marks the tab selection as made by the user and updates the state of the [FilterTabSetup].
 */
internal class TabSelectedHandler(
    private val owner: FilterTabSetup
) : Function2<TabLayout.Tab, Int, Unit> {
    /**
     * Setting the flag before updateState makes the state update treat the selection as user-made.
     * useAnchorOffset is false here.
     */
    override fun invoke(tab: TabLayout.Tab, position: Int) {
        owner.isSelectedByUser = true
        owner.updateState(useAnchorOffset = false)
    }
}
