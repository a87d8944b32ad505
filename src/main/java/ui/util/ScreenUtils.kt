/*
 * Converts dp to pixels using the system display density and reports view positions and screen
 * bounds in pixels.
 */
package ui.util

import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import kotlin.math.roundToInt

private const val DEFAULT_OFFSET = 0

fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * For nonzero dp, half a pixel is added before rounding, so 3 dp at density 2.75 is 8.25, becomes
 * 8.75 and rounds to 9.
 */
fun dpToPxRounded(dp: Int): Int =
    (dp * Resources.getSystem().displayMetrics.density + if (dp == DEFAULT_OFFSET) 0f else 0.5f).roundToInt()

private val locationBuffer = IntArray(2)

internal fun View.getViewBottomRight() =
    Point(getPointOnScreen().x + width, getPointOnScreen().y + height)

internal fun View.getPointOnScreen() =
    getLocationOnScreen(locationBuffer).let {
        Point(locationBuffer[0], locationBuffer[1])
    }

/**
 * Read once from the system metrics, so later changes in size or orientation are not reflected
 * here.
 */
private val screenRect: Rect = Resources.getSystem().displayMetrics.let { displayMetrics ->
    Rect(
        DEFAULT_OFFSET,
        DEFAULT_OFFSET,
        displayMetrics.widthPixels,
        displayMetrics.heightPixels
    )
}

fun getScreenRect() = screenRect
