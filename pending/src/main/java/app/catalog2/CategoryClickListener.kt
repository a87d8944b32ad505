/*
 * Reports to the view model the name of each category item that the scroll listener finds visible.
 */
package app.catalog2

import com.mikepenz.fastadapter.IItem
import ui.util.ScrollItemListener
import app.catalog.productcard.SelectCategoryItem
import ru.sysavik.client.entity.Category

class CategoryClickListener(private val fragment: ProductListFragment) :
  ScrollItemListener(0) {
  override fun onItemVisible(selectCategoryItem: IItem<*>, position: Int) {
    // Both casts are hard: the adapter must hold SelectCategoryItem entries whose model is a
    // Category, or this throws ClassCastException.
    val selectCategory = selectCategoryItem as SelectCategoryItem
    val category = selectCategory.model as Category
    fragment.viewModel.onCategoryItemVisible(category.name)
  }
}
