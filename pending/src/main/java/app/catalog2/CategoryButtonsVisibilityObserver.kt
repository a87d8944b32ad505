/*
 * Shows either the all-categories button or the categories selection image, or neither, based on a
 * pair of flags.
 */
package app.catalog2

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import ru.sysavik.express.android.R

internal class CategoryButtonsVisibilityObserver(private val fragment: ProductListFragment) :
  (Pair<Boolean, Boolean>) -> Unit {
  override fun invoke(visibility: Pair<Boolean, Boolean>) {
    // The button shows only when both flags are true, as in (true, true).
    fragment.requireView().findViewById<AppCompatButton>(R.id.allCategoriesButton).visibility =
      if (visibility.first.and(visibility.second)) View.VISIBLE else View.GONE
    // The image shows only for (true, false); with a false first flag, as in (false, true), both
    // views are gone, so at most one is ever visible.
    fragment.requireView().findViewById<ImageView>(R.id.categoriesSelectionImageView).visibility =
      if (visibility.first.and(visibility.second.not()))
        View.VISIBLE
      else
        View.GONE
  }
}
