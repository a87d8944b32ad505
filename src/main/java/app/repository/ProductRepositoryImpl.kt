/*
 * Each network method reads the stored shop service once, sends its code and xmlId with the query,
 * and maps the answer into the app's product models. The search history is a single stored record
 * of queries, reached through featureDependencies.getResourceProvider(), and saveSearchQuery
 * rewrites it in full.
 */
package app.repository

import app.checkout.FilterQueryBuilder
import app.preferences.PreferenceManager
import app.product3.ProductFilter
import app.product3.ProductsInfo
import app.product3.ProductsSearchInfo
import app.profile.deps.FeatureDependencies
import picker.Selector
import products.toProduct
import products.toProductFilter
import repository.ProductRepository
import ru.sysavik.client.entity.product.Product
import ru.sysavik.client.entity.search.RecentSearch
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.service.ProductService

/**
 * Catalog products of the stored shop service; the search history lives in the recent-search
 * table, newest query first.
 */
class ProductRepositoryImpl(
    private val productService: ProductService,
    private val preferenceManager: PreferenceManager,
    private val featureDependencies: FeatureDependencies,
    private val selector: Selector
) : ProductRepository {

    /**
     * Read anew on each access; with no stored shop service, every network method here fails with
     * IllegalStateException before any request is sent.
     */
    private val shopService: ShopService
        get() = preferenceManager.shopService ?: error("${ShopService::class.java} required")

    /**
     * Products of the category [categoryCode], narrowed by the checked filters.
     */
    override suspend fun searchProducts(
        categoryCode: String,
        filters: List<ProductFilter>,
        sort: String?,
        page: Int?
    ): ProductsInfo {
        // Copied into a local so that code and xmlId come from one read of the preferences.
        val shop = shopService
        val response = productService.getProductsByCategoryCode(
            categoryCode, shop.code, shop.xmlId, sort, FilterQueryBuilder.buildFilterParams(filters), page
        )
        // A missing items or filters list becomes empty; count and pageSize pass through as they
        // came.
        return ProductsInfo(
            response.count,
            response.pageSize,
            response.items.orEmpty().map { it.toProduct() },
            response.filters.orEmpty().map { it.toProductFilter() }
        )
    }

    override suspend fun clearSearchHistory() {
        featureDependencies.getResourceProvider().clear()
    }

    /**
     * A repeated query moves to the front; at most [HISTORY_SIZE] queries are kept.
     */
    override suspend fun saveSearchQuery(query: String) {
        val dao = featureDependencies.getResourceProvider()
        val recent = dao.getAll()
        // With HISTORY_SIZE 10 and stored [b, a, c], saving a gives [a, b, c]; with ten distinct
        // stored queries and a new one, the oldest, last in the list, is dropped.
        val queries = (listOf(query) + recent?.queries.orEmpty().filter { it != query }).take(HISTORY_SIZE)
        // The existing record's id is reused, or null when nothing has been stored yet.
        dao.insert(RecentSearch(queries, recent?.id))
    }

    override suspend fun getSearchHistory(): List<String> =
        featureDependencies.getResourceProvider().getAll()?.queries.orEmpty()

    /**
     * Lookup by the product's article (its xml id).
     */
    override suspend fun getProduct(article: String): Product {
        val shop = shopService
        return productService.getProductDetailByArticle(article, shop.code, shop.xmlId).data.product.toProduct()
    }

    override suspend fun getPopularQueries(): List<String> {
        val shop = shopService
        return productService.getSearchRecommendations(shop.code, shop.xmlId).data.recommendations
    }

    override suspend fun getProductByCode(code: String): Product {
        val shop = shopService
        return productService.getProductDetailByCode(code, shop.code, shop.xmlId).data.product.toProduct()
    }

    /**
     * Full-text search for [query], sorted by [sort].
     */
    override suspend fun getProducts(query: String, sort: String, page: Int?): ProductsSearchInfo {
        val shop = shopService
        val response = productService.getProductsBySearch(query, sort, shop.code, shop.xmlId, page)
        // Missing totals default to count 0, page size 0 and page 1, and missing lists become
        // empty.
        return ProductsSearchInfo(
            response.count ?: 0,
            response.pageSize ?: 0,
            response.page ?: 1,
            response.suggestions.orEmpty(),
            response.items.orEmpty().map { it.toProduct() }
        )
    }

    private companion object {
        /**
         * Upper bound on stored queries, applied by take in saveSearchQuery.
         */
        const val HISTORY_SIZE = 10
    }
}
