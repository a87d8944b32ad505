/*
 * Declares one suspend call, and getFilters answers ProductSortType values.
 */
package repository2

import app.product3.ProductSortType

interface FilterRepository {

    suspend fun getFilters(): List<ProductSortType>
}
