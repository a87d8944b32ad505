package catalog.filter.viewmodel

import app.product3.ProductFilter

/** Обрабатывает фильтр товара — отправляет пару (имя, подсказка) в messageState. */
internal class ProductFilterHandler(
    private val viewModel: FilterViewModel
) : (ProductFilter) -> Unit {
    /**
     * Publishes the filter's name and help as one pair, so both always change together.
     */
    override fun invoke(productFilter: ProductFilter) {
        val data = productFilter.name to productFilter.help
        viewModel.messageLive.value = data // Публикуем пару (имя, подсказка)
    }
}
