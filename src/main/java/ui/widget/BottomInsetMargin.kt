/*
 * Sets a view's bottom margin to the given rect's bottom plus the bottom of the window insets for
 * mask 7, and returns the insets unchanged.
 */
package ui.widget

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsCompat

object BottomInsetMargin : Function3<View, WindowInsetsCompat, Rect, WindowInsetsCompat> {
    override fun invoke(
        view: View,
        insetsCompat: WindowInsetsCompat,
        rect: Rect
    ): WindowInsetsCompat = insetsCompat.also {
        // Throws if the view's layout params are not margin params.
        val params: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
        // Building from rect.bottom rather than the current margin keeps repeated inset passes
        // from stacking: base 16 and inset 48 always give 64.
        params.bottomMargin = rect.bottom + insetsCompat.getInsets(7).bottom
        view.setLayoutParams(params)
    }
}
