/*
 * Reports each StoriesItem that scrolls into view to the CatalogFragment view model. Any other
 * item type makes the cast throw.
 */
package app.listeners

import app.adapter.StoriesItem
import com.mikepenz.fastadapter.IItem
import ui.util.ScrollItemListener

class CatalogGroupClickListener(private val own: CatalogFragment) : ScrollItemListener(0) {
    override fun onItemVisible(item: IItem<*>, position: Int) {
        CatalogFragment.getViewModel(own).onStoriesShown(item as StoriesItem)
    }
}
