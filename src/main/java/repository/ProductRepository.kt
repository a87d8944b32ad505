/*
 * Declares product lookups and search: filtered search with an optional String and Int, single
 * products by id or by code, and product lists. saveSearchQuery, getSearchHistory and
 * clearSearchHistory manage the search history, and getPopularQueries returns popular queries.
 */
package repository

public abstract interface ProductRepository {

    public abstract suspend fun searchProducts(p0: String, p1: List<app.product3.ProductFilter>, p2: String?, p3: Int?): app.product3.ProductsInfo

    public abstract suspend fun clearSearchHistory()

    public abstract suspend fun saveSearchQuery(p0: String)

    public abstract suspend fun getSearchHistory(): List<String>

    public abstract suspend fun getProduct(p0: String): ru.sysavik.client.entity.product.Product

    public abstract suspend fun getPopularQueries(): List<String>

    public abstract suspend fun getProductByCode(p0: String): ru.sysavik.client.entity.product.Product

    public abstract suspend fun getProducts(p0: String, p1: String, p2: Int?): app.product3.ProductsSearchInfo
}
