/*
 * Jumps a ViewPager2 to the stored position without animation at its next layout pass, so the page
 * change happens after the pager is laid out; a view that is not a ViewPager2 is left alone, and
 * exceptions are logged through the owner's view model with the position.
 */
package ui.widget

import android.view.View

import androidx.viewpager2.widget.ViewPager2

class SetCurrentItemListener constructor(
    private val position: Int,
    private val owner: StacksHolderFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregisters before doing anything else, so the jump runs only on the first layout change
        // after registration.
        view.removeOnLayoutChangeListener(this)
        try {
            (view as? ViewPager2)?.setCurrentItem(position, false)
        } catch (classCastException: Exception) {
            owner.mainViewModel.logError(
                throwable = classCastException,
                tracks = listOf(
                    "VIEW_PAGER_SET_CURRENT_ITEM" to "viewPager stranger things, itemPos $position",
                )
            )
        }
    }
}
