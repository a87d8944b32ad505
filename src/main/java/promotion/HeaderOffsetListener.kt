/*
 * Layout listener that measures PromoFragment's header offset once, on the first layout of the
 * view it is attached to.
 */
package promotion

import android.view.View
import ui.util.getViewBottomRight

class HeaderOffsetListener(
    private val owner: PromoFragment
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
        view.apply {
            // Unregisters itself first, so later layout changes never overwrite the value.
            removeOnLayoutChangeListener(this@HeaderOffsetListener)

            // The header offset is the y of getViewBottomRight minus the view's height; for
            // example, 300 − 48 gives 252.
            owner.headerHeight =
                getViewBottomRight().y - this.height
        }
    }
}
