/*
 * Reports each visible CatalogCategoryItem and its adapter position to the CatalogFragment view
 * model. Any other item type makes the cast throw.
 */
package app.listeners

import app.adapter.CatalogCategoryItem
import com.mikepenz.fastadapter.IItem
import ui.util.ScrollItemListener

class CatalogItemClickListener(private val own: CatalogFragment) : ScrollItemListener(0) {
    override fun onItemVisible(item: IItem<*>, position: Int) {
        CatalogFragment.getViewModel(own).onCategoryShown(item as CatalogCategoryItem, position)
    }
}
