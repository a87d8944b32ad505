/*
 * Mirrors each active flag into the all-categories button's selected state; the button's
 * visibility is left untouched.
 */
package app.catalog2

import androidx.appcompat.widget.AppCompatButton
import ru.sysavik.express.android.R

internal class AllCategoriesButtonSelectionObserver(private val fragment: ProductListFragment) :
  (Boolean) -> Unit {
  override fun invoke(isActive: Boolean) {
    fragment.requireView().findViewById<AppCompatButton>(R.id.allCategoriesButton).isSelected = isActive
  }
}
