/*
 * Fetches sort options from SortService and turns each into a ProductSortType that keeps the
 * server code.
 */
package app.repository

import app.product3.ProductSortType
import java.util.Locale
import order.mapping.SortOrder
import repository.ProfileStore
import ru.sysavik.client.network.service.SortService

/**
 * Репозиторий видов сортировок.
 * */
internal class ProductSortRepositoryImpl(
    private val sortService: SortService
) : ProfileStore {

    override suspend fun loadProfile(): List<ProductSortType> {
        return sortService.getSorts().items.map { response ->
            ProductSortType(
                name = SortOrder.values()
                    .firstOrNull { it.name == response.code.uppercase(Locale.getDefault()) }?.sortName
                    ?: response.name,
                code = response.code
            )
        }
    }
}
