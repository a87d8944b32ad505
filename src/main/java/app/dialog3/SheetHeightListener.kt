/*
 * Sizes a sheet's view once, on its first attach to a window.
 */
package app.dialog3

import android.view.View
import kotlin.math.roundToInt
import ui.util.dpToPx

class SheetHeightListener internal constructor(
    private val fragment: BaseBottomSheetFragment<*>
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        v.layoutParams = v.layoutParams.apply {
            // Screen height in pixels minus the converted peekRatio; for example, 2000 pixels and
            // a ratio converting to 66 make 1934, and the default ratio 0 gives the full 2000.
            height = fragment.resources.displayMetrics.heightPixels -
                    dpToPx(fragment.peekRatio).roundToInt()
        }
        fragment.requireView().removeOnAttachStateChangeListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
