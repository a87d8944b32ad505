/*
 * Sets the view's top and bottom padding to the rect's values plus the system bar insets and
 * leaves the left and right padding as they are. For example, a rect top of 16 and a status bar
 * inset of 24 give a top padding of 40.
 */
package welvevo

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat

internal object WindowInsetsPaddingListener : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(_view: View, windowInsetsCompat: WindowInsetsCompat, rect: Rect): WindowInsetsCompat {
        val initialPadding = rect.top + windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val initialBottomPadding = rect.bottom + windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

        _view.setPadding(
            _view.paddingLeft,
            initialPadding,
            _view.paddingRight,
            initialBottomPadding
        )
        // The insets are passed on unconsumed.
        return windowInsetsCompat
    }
}
