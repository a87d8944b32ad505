/*
 * Removes itself on the first layout change it sees, then resets the fragment's category scroll
 * helper and calls check. When there is no helper, only the removal happens.
 */
package app.listeners

import android.view.View

class BottomSheetLayoutListener(private val own: CatalogFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldl: Int, oldt: Int, oldr: Int, oldb: Int) {
        v.removeOnLayoutChangeListener(this)
        val checker = CatalogFragment.getCategoryScrollHelper(own)
        if (checker != null) {
            checker.reset()
            checker.check()
        }
    }
}
