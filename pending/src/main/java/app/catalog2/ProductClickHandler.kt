/*
 * Maps a clicked adapter position to its product model and hands both to the view model.
 */
package app.catalog2

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import ru.sysavik.client.entity.product.Product

internal class ProductClickHandler(
  private val adapter: FastAdapter<*>,
  private val fragment: ProductListFragment
) : (Int) -> Unit {
  override fun invoke(position: Int) {
    (adapter.getItem(position) as? ModelAbstractItem<*, *>)?.model
      ?.let {
        // Items that are not ModelAbstractItem, or that have a null model, are skipped; a non-null
        // model that is not a Product fails this cast.
        fragment.viewModel.onProductClicked(position, it as Product)
      }
  }
}
