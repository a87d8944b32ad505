/*
 * Toggles between the all-categories button and the categories selection image based on one flag.
 */
package app.catalog2

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import ru.sysavik.express.android.R

internal class AllCategoriesButtonEnabledObserver(private val fragment: ProductListFragment) :
  (Boolean) -> Unit {
  override fun invoke(isActive: Boolean) {
    // The two visibilities are exact opposites: true shows only the button and false shows only
    // the image, so exactly one of them is visible.
    fragment.requireView().findViewById<AppCompatButton>(R.id.allCategoriesButton).visibility = if (isActive) View.VISIBLE else View.GONE
    fragment.requireView().findViewById<ImageView>(R.id.categoriesSelectionImageView).visibility =
      if (isActive.not()) View.VISIBLE else View.GONE
  }
}
