/*
 * Resets the category view when category selection is clicked. It cancels any running product
 * load, reports to analytics, clears the product list and shows category choices instead. For
 * regular shop service, category items are built from the selected category; otherwise its
 * subcategories are shown as SelectCategoryItem entries.
 */
package app.search.state

import app.featureflags.NewCardDesignFlag
import app.catalog.productcard.SelectCategoryItem

internal class CategoriesSelectionClickLambda(
    private val viewModel: BaseProductListCategoryViewModel,
    private val visible: Boolean,
) {
    operator fun invoke() {
        // Cancelled before the list is cleared below, so the running load job is stopped first.
        viewModel.productsLoadJob?.cancel()

        // toString() turns a missing selected category or value into the text "null" instead of
        // failing.
        viewModel.analyticsCategory.trackError(
            viewModel.selectedCategory?.selectedCategoryIdForAnalytics.toString(),
            viewModel.selectedCategory?.selectedCategoryNameForAnalytics.toString(),
            viewModel.isCompilationCategory(),
        )

        // Clears whichever list matches the card design flag, mirroring the choice made when cart
        // data arrives.
        if (viewModel.featuresManager.matches(NewCardDesignFlag)) {
            viewModel.productItemsLiveData.value = emptyList()
        } else {
            viewModel.groupedProductItemsLiveData.value = emptyList()
        }

        if (viewModel.isShopServiceRegular) {
            viewModel.itemsEventLiveData.value = viewModel.selectedCategory?.let(viewModel::buildCategoryItems)
        } else {
            viewModel.subcategoriesEventLiveData.value = viewModel.selectedCategory
                ?.categories
                ?.map { SelectCategoryItem(it, true) }
        }

        // Filter visibility comes from the caller; sort is always shown.
        viewModel.filtersVisibleLiveData.value = visible
        viewModel.sortVisibleLiveData.value = true
    }
}
