/*
 * Provides delivery intervals for a given distance by loading them from a
 * DeliveryIntervalRepository on the DispatcherHolder's dispatcher.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.withContext
import repository.DeliveryIntervalRepository
import repository2.DeliveryRepository
import ru.sysavik.client.network.response.time.DeliveryIntervalBaseResponse

class WorkTimeInteractorImpl(private val scope: DispatcherHolder, private val interactor: DeliveryIntervalRepository) : DeliveryRepository {

    /**
     * The distance is passed on unchanged, and a null response from the repository reaches the
     * caller as null.
     */
    override suspend fun getAvailableIntervals(distance: Double): DeliveryIntervalBaseResponse? =
        withContext(scope.dispatcher) { interactor.loadDeliveryIntervals(distance) }
}
