/*
 * Sets a view's top padding to the given base top plus the top of the insets for mask 7, keeping
 * other sides, and returns the insets unchanged.
 */
package ui.widget

import android.graphics.Rect
import android.view.View

import androidx.core.view.WindowInsetsCompat

object TopInsetPadding :
    Function3<View, WindowInsetsCompat, Rect, WindowInsetsCompat> {
    override fun invoke(
        v: View,
        windowInsets: WindowInsetsCompat,
        padding: Rect
    ): WindowInsetsCompat {
        // Uses padding.top rather than v.paddingTop so repeated passes don't accumulate: base 8
        // and inset 24 always give 32.
        v.setPadding(
            v.paddingLeft, padding.top + windowInsets.getInsets(7).top,
            v.paddingRight, v.paddingBottom
        )
        return windowInsets
    }
}
