/*
 * Applies each received title to the toolbar in the fragment's view, through the toolbar's Y call.
 */
package app.catalog2

import com.google.android.material.appbar.MaterialToolbar
import ru.sysavik.client.network.R

internal class ToolbarTitleObserver(private val fragment: ProductListFragment) : (String) -> Unit {
  override fun invoke(title: String) {
    fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar).Y(title)
  }
}
