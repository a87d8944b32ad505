/*
 * Posts a selected category to one of two view-model event streams, depending on the current shop
 * service and on whether the category has child categories.
 */
package catalog.viewmodel

import kotlinx.coroutines.flow.i
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.entity.service.ShopService

/**
 * Continuation class for CatalogLevelFeature observation
 */
internal class CatalogLevelFeatureContinuation(private val vm: CatalogViewModel, private val category: SelectedCategory) {
    public suspend fun invokeSuspend() {
        val s: ShopService? = vm.serviceInteractor.observeShopService().i()
        // A null service posts nothing, and any non-Regular service sends the category to the
        // subcategory stream even when it has children.
        if (s != null) {
            if (s is ShopService.Regular) {
                // If categories has children -> SelectedCategoryEvents post, otherwise SelectedSubcategoryEvents post
                if (category.getCategories().isNotEmpty()) {
                    vm.selectedCategoryEvents.o(category)
                } else {
                    vm.selectedSubcategoryEvents.o(category)
                }
            } else {
                vm.selectedSubcategoryEvents.o(category)
            }
        }
    }
}
