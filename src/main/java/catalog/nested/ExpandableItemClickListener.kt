package catalog.nested

import catalog.categories.ui.NestedCategoryItem
import com.mikepenz.fastadapter.IItem
import logging.AppLogger
import ui.util.ScrollItemListener

/**
 * Passes every item that becomes visible to the view model as a category view.
 */
class ExpandableItemClickListener(
    private val outer: CatalogNestedCategoriesFragment
) : ScrollItemListener(0) {

    override fun onItemVisible(item: IItem<*>, index: Int) {
        // Fails with a cast error for any other item type in the list.
        item as NestedCategoryItem
        AppLogger.log(
            "Visible NestedCategoriesExpandableItem id %s index %s",
            item.identifier,
            index
        )
        outer.nestedViewModel.onCategoryView(item)
    }
}
