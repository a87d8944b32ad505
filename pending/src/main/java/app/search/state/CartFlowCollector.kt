/*
 * Reacts to each cart update by storing the cart on the view model and then rebuilding the visible
 * product list. The new card design flag picks which list is rebuilt: the flat productItems or the
 * groupedProductItems.
 */
package app.search.state

import app.featureflags.NewCardDesignFlag
import kotlinx.coroutines.flow.FlowCollector
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.product.Product

private class CartFlowCollector(
    private val viewModel: BaseProductListCategoryViewModel,
) : FlowCollector<CartData> {
    override suspend fun emit(value: CartData) {
        // Stored before either rebuild, so the build below runs after the new cart data is set.
        viewModel.setCartData(value)

        if (viewModel.featuresManager.matches(NewCardDesignFlag.instance)) {
            // Rebuilds from the current live items plus loadedProducts, with catalog analytics
            // that have an empty list name and id, and ignoreCart set to true.
            viewModel.productItems.value =
                viewModel.buildProductItems(
                    viewModel.productItemsLiveData.value,
                    viewModel.loadedProducts,
                    Product.AnalyticsData(
                        Product.ProductLocation.CATALOG,
                        listName = "",
                        listId = "",
                    ),
                    ignoreCart = true,
                )
        } else {
            viewModel.groupedProductItems.value =
                viewModel.buildGroupedProductItems(
                    viewModel.groupedProductItemsLiveData.value,
                    viewModel.loadedProducts,
                    Product.AnalyticsData(
                        Product.ProductLocation.CATALOG,
                        listName = "",
                        listId = "",
                    ),
                    ignoreCart = true,
                )
        }
    }
}
