/*
 * Removes itself on the first layout change it sees, then resets CatalogFragment2's categoryHelper
 * and calls check on it. With no helper, only the removal happens.
 */
package app.listeners

import android.view.View

class TabLayoutChangeListener(private val own: CatalogFragment2) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldl: Int, oldt: Int, oldr: Int, oldb: Int) {
        v.removeOnLayoutChangeListener(this)
        val helper = own.categoryHelper
        if (helper != null) {
            helper.reset()
            helper.check()
        }
    }
}
