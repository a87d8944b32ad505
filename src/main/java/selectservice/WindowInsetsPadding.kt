/*
 * Inset handler that raises the view's top and bottom padding by the system bar insets while
 * keeping its left and right padding.
 */
package selectservice

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat

/**
 * Добавляет к верхнему и нижнему отступам вью системные инсеты
 */
internal object WindowInsetsPadding : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {

    /**
     * Top and bottom come from rect plus the insets, not from the current padding, so repeated
     * dispatches do not stack. Example: rect.top 16 and a bar inset of 24 give top padding 40.
     */
    override fun invoke(_view: View, windowInsetsCompat: WindowInsetsCompat, rect: Rect): WindowInsetsCompat {
        val systemBarsInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())

        _view.setPadding(
            _view.paddingLeft,
            rect.top + systemBarsInsets.top,
            _view.paddingRight,
            rect.bottom + windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        )

        // The insets are returned as received, so child views can still react to them.
        return windowInsetsCompat
    }
}
