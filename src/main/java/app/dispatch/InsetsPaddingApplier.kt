/*
 * Adds the system bar insets to the rect's top and bottom and sets them as the view's padding,
 * returning the insets it received.
 */
package app.dispatch

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import kotlin.jvm.internal.Lambda

internal object InsetsPaddingApplier :
    Lambda<WindowInsetsCompat>(3), Function3<View, WindowInsetsCompat, Rect, WindowInsetsCompat> {

    override fun invoke(_view: View, windowInsetsCompat: WindowInsetsCompat, rect: Rect): WindowInsetsCompat {
        val systemBarsInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        // rect.top 16 plus a 24 px status bar gives top padding 40; left and right stay untouched.
        val topPadding = rect.top + systemBarsInsets.top
        val bottomPadding = rect.bottom + systemBarsInsets.bottom
        _view.updatePadding(top = topPadding, bottom = bottomPadding)
        return windowInsetsCompat
    }
}
