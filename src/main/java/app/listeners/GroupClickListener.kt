/*
 * Reports each StoriesItem that scrolls into view to CatalogFragment2's view model as viewed.
 * Other item types make the cast throw.
 */
package app.listeners

import app.adapter.StoriesItem
import com.mikepenz.fastadapter.IItem
import ui.util.ScrollItemListener

class GroupClickListener(private val own: CatalogFragment2) : ScrollItemListener(0) {
    override fun onItemVisible(item: IItem<*>, position: Int) {
        own.viewModel.onStoryViewed(item as StoriesItem)
    }
}
