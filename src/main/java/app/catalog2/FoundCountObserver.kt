/*
 * Writes the found-products count into its text view through a format string; for example, 42 is
 * substituted into the catalog_founded_count resource.
 */
package app.catalog2

import android.widget.TextView
import ru.sysavik.express.android.R

internal class FoundCountObserver(private val fragment: ProductListFragment) : (Int) -> Unit {
  override fun invoke(foundCount: Int) {
    fragment.requireView().findViewById<TextView>(R.id.foundCountTxt).text = fragment.getString(
      R.string.catalog_founded_count,
      foundCount
    )
  }
}
