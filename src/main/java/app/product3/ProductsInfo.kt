/*
 * Holds a product listing result with its count, page size and filters; copyWithProducts replaces
 * only the product list.
 */
package app.product3

import ru.sysavik.client.entity.product.Product

data class ProductsInfo(
    val count: Int,
    val pageSize: Int,
    val products: List<Product>,
    val filters: List<ProductFilter>
) {

    fun copyWithProducts(products: ArrayList<Product>): ProductsInfo {
        return copy(products = products)
    }

}
