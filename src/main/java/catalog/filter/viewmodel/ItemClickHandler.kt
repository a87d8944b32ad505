package catalog.filter.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.IItem

/** Обрабатывает клик по элементу — вызывает viewModel.onItemClick. */
internal class ItemClickHandler(
    private val viewModel: FilterViewModel
) : (IItem<*>) -> Unit {
    /**
     * Forwards any item type without checking it.
     */
    override fun invoke(item: IItem<*>) {
        viewModel.onItemClick(item as IItem<out RecyclerView.ViewHolder>) // Передаем item в FilterViewModel
    }
}
