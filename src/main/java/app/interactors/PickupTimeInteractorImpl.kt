/*
 * Serves BannerRepository banners as PickupInterval lists. It fetches delivery intervals from
 * DeliveryIntervalRepository on the DispatcherHolder dispatcher and returns them unchanged.
 */
package app.interactors

import app.checkout.PickupInterval
import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.withContext
import repository.DeliveryIntervalRepository
import repository2.BannerRepository

class PickupTimeInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val pickupTimeApi: DeliveryIntervalRepository
) : BannerRepository {

    override suspend fun getBanners(): List<PickupInterval> {
        return withContext(dispatchers.dispatcher) {
            val result = pickupTimeApi.getDeliveryIntervals()
            result
        }
    }
}
