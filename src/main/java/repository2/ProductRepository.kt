/*
 * Declares product calls: filtered and paged search, favorites, search history, lookups by id and
 * by barcode, and a nullable price lookup.
 */
package repository2

import app.product3.ProductFilter
import app.product3.ProductsInfo
import app.product3.ProductsSearchInfo
import ru.sysavik.client.entity.product.Product

interface ProductRepository {

    /**
     * query and page default to null, so a search needs only the source and filters.
     */
    suspend fun searchProducts(
        src: String,
        category: List<ProductFilter>,
        query: String? = null,
        page: Int? = null
    ): ProductsInfo

    suspend fun clearSearchHistory()

    suspend fun addToFavorites(favorites: String)

    suspend fun getSearchHistory(): List<String>

    /**
     * May answer null, while getProductByBarcode always answers a non-null Product.
     */
    suspend fun getProductById(favorite: String): Product?

    suspend fun getFavoriteIds(): List<String>

    suspend fun getProductByBarcode(id: String): Product

    /**
     * Takes slug, id, flag and a nullable page, and may answer null.
     */
    suspend fun getProductPrice(
        slug: String,
        id: String,
        flag: String,
        page: Int?
    ): ProductsSearchInfo?
}
