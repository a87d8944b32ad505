package catalog.nested

import catalog.categories.ui.NestedCategoryItem
import com.mikepenz.fastadapter.IItem
import logging.AppLogger
import ui.util.ScrollItemListener

/**
 * Passes every category item that becomes visible to the view model as a category view.
 */
class ExpandableItemClickListener(
    private val outer: CatalogNestedCategoriesFragment
) : ScrollItemListener(0) {

    override fun onItemVisible(item: IItem<*>, index: Int) {
        // Items of any other type in the list are skipped.
        if (item !is NestedCategoryItem) return
        AppLogger.log(
            "Visible NestedCategoriesExpandableItem id %s index %s",
            item.identifier,
            index
        )
        outer.nestedViewModel.onCategoryView(item)
    }
}
