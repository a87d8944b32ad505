/*
 * When a category row scrolls into view, logs its id and position and hands it to the dialog's
 * view model.
 */
package app.catalog.category2

import app.catalog.productcard.SelectCategoryItem
import com.mikepenz.fastadapter.IItem
import ru.sysavik.client.entity.Category
import ui.util.ScrollItemListener
import logging.AppLogger

class CategoryItemClickListener(private val fragment: CategorySelectionDialogFragment) : ScrollItemListener(0) {
    override fun onItemVisible(item: IItem<*>, index: Int) {
        // Unchecked cast: the dialog's adapter holds only SelectCategoryItem, so any other item
        // type would throw here.
        val categoryItem = item as SelectCategoryItem
        AppLogger.debug(
            "Visible SelectCategoryItem id %s index %s",
            categoryItem.model.id,
            index
        )
        fragment.selectionViewModel.onCategoryVisible(categoryItem)
    }
}
