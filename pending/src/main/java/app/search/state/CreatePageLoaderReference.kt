/*
 * Wraps the view model's createPageLoader as a no-argument function that calls it again on each
 * invoke.
 */
package app.search.state

import app.catalog.pagination.PageLoader
import app.product3.ProductsInfo
import ru.sysavik.client.entity.product.Product

private class CreatePageLoaderReference(
    private val receiver: BaseProductListCategoryViewModel,
) : Function0<PageLoader<ProductsInfo, Product>> {
    override operator fun invoke() = receiver.createPageLoader()
}
