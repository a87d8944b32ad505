package catalog.filter.viewmodel

import com.mikepenz.fastadapter.IItem

/** Обрабатывает клик по элементу — вызывает viewModel.onItemClick. */
private class ItemClickHandler(
    private val viewModel: FilterViewModel
) : (IItem<*>) -> Unit {
    /**
     * Forwards any item type without checking it.
     */
    override fun invoke(item: IItem<*>) {
        viewModel.onItemClick(item) // Передаем item в FilterViewModel
    }
}
