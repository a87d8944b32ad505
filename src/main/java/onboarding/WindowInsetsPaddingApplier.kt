/*
 * Insets listener that keeps the view's left and right padding and sets top and bottom to the
 * rect's values plus the system bar insets.
 */
package onboarding

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

object WindowInsetsPaddingApplier : Function3<View, WindowInsetsCompat, Rect, WindowInsetsCompat> {
    override fun invoke(
        _view: View,
        windowInsetsCompat: WindowInsetsCompat,
        rect: Rect
    ): WindowInsetsCompat {
        val systemInsets = windowInsetsCompat.getInsets(
            WindowInsetsCompat.Type.systemBars()
        )
        // Example: a rect.top of 16 with a 24 px status bar gives a top padding of 40; the insets
        // are returned unchanged.
        _view.updatePadding(
            left = _view.paddingLeft,
            top = rect.top + systemInsets.top,
            right = _view.paddingRight,
            bottom = rect.bottom + systemInsets.bottom
        )
        return windowInsetsCompat
    }
}
