/*
 * Holds a search result with its count, page, page size and suggestion strings; copyWithProducts
 * replaces only the product list.
 */
package app.product3

import ru.sysavik.client.entity.product.Product

data class ProductsSearchInfo(
    val count: Int,
    val pageSize: Int,
    val page: Int,
    val suggestions: List<String>,
    val products: List<Product>
) {

    fun copyWithProducts(products: ArrayList<Product>): ProductsSearchInfo {
        return copy(products = products)
    }

}
