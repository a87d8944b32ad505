/*
 * Supplies an insets callback that sets a view's bottom padding to a base padding rect plus the
 * system bars' bottom inset, then passes the insets on.
 */
package selectservice

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

// Adds the system bars' bottom inset to the view's initial bottom padding
internal object InsetsPaddingApplier : Function3<View, WindowInsetsCompat, Rect, WindowInsetsCompat> {

  override fun invoke(
    _view: View,
    windowInsetsCompat: WindowInsetsCompat,
    rect: Rect
  ): WindowInsetsCompat {
    val systemBarsInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())

    // Adding to rect.bottom instead of the current padding means repeated calls don't stack: a
    // base of 16 and a bar inset of 48 give 64 every time.
    _view.updatePadding(
      bottom = rect.bottom + systemBarsInsets.bottom,
    )

    // Returned as received, so nothing is consumed here.
    return windowInsetsCompat
  }

}
