/*
 * Forwards product search, search-history, product lookup and price requests to a
 * ProductRepository, running each repository call inside withContext on the dispatcher held by
 * DispatcherHolder. The class implements repository2.ProductRepository while delegating to
 * repository.ProductRepository, which are distinct types that share a simple name. It keeps no
 * state of its own. Repository results are returned, and repository exceptions propagate to the
 * caller after the context switch.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import app.product3.ProductFilter
import app.product3.ProductsInfo
import app.product3.ProductsSearchInfo
import repository.ProductRepository
import ru.sysavik.client.entity.product.Product
import kotlinx.coroutines.withContext

/**
 * Each method moves its repository call onto the dispatcher from dispatchers.dispatcher, so
 * callers on any dispatcher can invoke these suspend functions directly.
 */
class ProductInteractorImpl(
    private val productRepository: ProductRepository,
    private val dispatchers: DispatcherHolder,
) : repository2.ProductRepository {
    /**
     * Every argument is passed through untouched, including a null sort or page, and the
     * repository's ProductsInfo is returned as the result.
     */
    override suspend fun searchProducts(
        query: String,
        filters: List<ProductFilter>,
        sort: String?,
        page: Int?
    ): ProductsInfo = withContext(dispatchers.dispatcher) {
        productRepository.searchProducts(query, filters, sort, page)
    }

    /**
     * The block body makes the function return Unit whatever the repository call returns. An
     * expression body would instead expose withContext's result.
     */
    override suspend fun clearSearchHistory() {
        withContext(dispatchers.dispatcher) {
            productRepository.clearSearchHistory()
        }
    }

    override suspend fun addToFavorites(productId: String) {
        withContext(dispatchers.dispatcher) {
            productRepository.saveSearchQuery(productId)
        }
    }

    override suspend fun getSearchHistory(): List<String> =
        withContext(dispatchers.dispatcher) {
            productRepository.getSearchHistory()
        }

    override suspend fun getProductById(id: String): Product =
        withContext(dispatchers.dispatcher) {
            productRepository.getProduct(id)
        }


    override suspend fun getFavoriteIds(): List<String> =
        withContext(dispatchers.dispatcher) {
            productRepository.getPopularQueries()
        }

    override suspend fun getProductByBarcode(barcode: String): Product =
        withContext(dispatchers.dispatcher) {
            productRepository.getProductByCode(barcode)
        }

    /**
     * A null page is forwarded unchanged.
     */
    override suspend fun getProductPrice(
        productId: String,
        storeId: String,
        article: String,
        quantity: Int?
    ): ProductsSearchInfo =
        withContext(dispatchers.dispatcher) {
            // article is not passed on to the repository
            productRepository.getProducts(productId, storeId, quantity)
        }
}
