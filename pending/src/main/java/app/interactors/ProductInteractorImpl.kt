package app.interactors

import app.dispatch2.DispatcherHolder
import app.product3.ProductFilter
import app.product3.ProductsInfo
import app.product3.ProductsSearchInfo
import repository.ProductRepository
import ru.sysavik.client.entity.product.Product
import kotlinx.coroutines.withContext

/**
 * Each method moves its repository call onto the dispatcher from dispatchers.getDispatcher(), so
 * callers on any dispatcher can invoke these suspend functions directly.
 */
class ProductInteractorImpl(
    private val productRepository: ProductRepository,
    private val dispatchers: DispatcherHolder,
) : repository2.ProductRepository {
    override suspend fun searchProducts(
        query: String,
        filters: List<ProductFilter>,
        sort: String?,
        page: Int?
    ): ProductsInfo = withContext(dispatchers.getDispatcher()) {
        productRepository.searchProducts(query, filters, sort, page)
    }

    /**
     * Despite the name, this delegates to refreshProducts; no history-specific call is made here.
     */
    override suspend fun clearSearchHistory() {
        withContext(dispatchers.getDispatcher()) {
            productRepository.refreshProducts()
        }
    }

    override suspend fun addToFavorites(productId: String) {
        withContext(dispatchers.getDispatcher()) {
            productRepository.addProductToFavorites(productId)
        }
    }

    /**
     * Returns the repository's favorite product ids, not stored query strings.
     */
    override suspend fun getSearchHistory(): List<String> =
        withContext(dispatchers.getDispatcher()) {
            productRepository.getFavoriteProductIds()
        }

    override suspend fun getProductById(id: String): Product =
        withContext(dispatchers.getDispatcher()) {
            productRepository.getProduct2(id)
        }


    /**
     * Returns the repository's recent product ids, not favorites.
     */
    override suspend fun getFavoriteIds(): List<String> =
        withContext(dispatchers.getDispatcher()) {
            productRepository.getRecentProductIds()
        }

    /**
     * The barcode is passed as the sole key to getProductDetails.
     */
    override suspend fun getProductByBarcode(barcode: String): Product =
        withContext(dispatchers.getDispatcher()) {
            productRepository.getProductDetails(barcode)
        }

    /**
     * Delegates to updateProductQuantity; a null quantity is forwarded unchanged.
     */
    override suspend fun getProductPrice(
        productId: String,
        storeId: String,
        article: String,
        quantity: Int?
    ): ProductsSearchInfo =
        withContext(dispatchers.getDispatcher()) {
            // article is not passed on to the repository
            productRepository.updateProductQuantity(productId, storeId, quantity)
        }
}
