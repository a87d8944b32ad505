/*
 * A single stateless insets listener that any view can share; it returns the insets it was given,
 * so they pass on unchanged.
 */
package onboarding2

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat

// Adds the system bar insets to the view's initial top and bottom padding
internal object InsetsPaddingApplier : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(_view: View, windowInsetsCompat: WindowInsetsCompat, rect: Rect): WindowInsetsCompat {
        // The padding is rect plus the inset rather than the current padding plus the inset, so a
        // repeated dispatch replaces the earlier inset.
        _view.setPadding(
            _view.paddingLeft,
            rect.top + windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top,
            _view.paddingRight,
            rect.bottom + windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        )
        return windowInsetsCompat
    }
}
