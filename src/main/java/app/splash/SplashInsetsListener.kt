/*
 * Window-insets callback that sets a view's top and bottom padding to the insets plus the given
 * rect's top and bottom, keeping left and right padding; one stateless instance is shared.
 */
package app.splash

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Lambda

internal class SplashInsetsListener : Lambda<WindowInsetsCompat>(3), Function3<View, WindowInsetsCompat, Rect, WindowInsetsCompat> {
    override fun invoke(view: View, insets: WindowInsetsCompat, rect: Rect): WindowInsetsCompat {
        val insetsCompat = insets.getInsets(7)
        view.setPadding(
            view.paddingLeft,
            insetsCompat.top + rect.top,
            view.paddingRight,
            insetsCompat.bottom + rect.bottom
        )
        return insets
    }

    companion object {
        val instance = SplashInsetsListener()
    }
}
