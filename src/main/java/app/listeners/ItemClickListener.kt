/*
 * Reports each visible CatalogCategoryItem with its position to CatalogFragment2's view model. Any
 * other type makes the cast throw.
 */
package app.listeners

import app.adapter.CatalogCategoryItem
import com.mikepenz.fastadapter.IItem
import ui.util.ScrollItemListener

class ItemClickListener(private val own: CatalogFragment2) : ScrollItemListener(0) {
    override fun onItemVisible(item: IItem<*>, position: Int) {
        own.viewModel.onCategoryItemShown(item as CatalogCategoryItem, position)
    }
}
