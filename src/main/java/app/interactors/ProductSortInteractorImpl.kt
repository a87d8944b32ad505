/*
 * Loads the list of sort types from a ProfileStore on the dispatcher from DispatcherHolder,
 * switching context on every call and keeping no state between calls.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import app.product3.ProductSortType
import kotlinx.coroutines.withContext
import repository.ProfileStore
import repository2.FilterRepository

class ProductSortInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val productSortRepository: ProfileStore,
) : FilterRepository {

    override suspend fun getFilters(): List<ProductSortType> =
        withContext(dispatchers.dispatcher) {
            productSortRepository.loadProfile()
        }
}
