/*
 * Loads pickup and delivery intervals for the shop currently stored in preferences. Both methods
 * take only the first value of shopServiceFlow, and when no shop is stored they return an empty
 * list or null without calling the network.
 */
package app.repository

import app.checkout.PickupInterval
import app.preferences.PreferenceManager
import kotlinx.coroutines.flow.first
import repository.DeliveryIntervalRepository
import ru.sysavik.client.network.response.time.DeliveryIntervalBaseResponse
import ru.sysavik.client.network.service.WorkTimeService

class WorkTimeRepository(
    private val preferences: PreferenceManager,
    private val workTimeService: WorkTimeService,
) : DeliveryIntervalRepository {

    override suspend fun getDeliveryIntervals(): List<PickupInterval> {
        val shop = preferences.shopServiceFlow.first() ?: return emptyList()

        val intervals = workTimeService
            .getPickupIntervals(shop.id)
            .intervals

        // Ids come from list positions, so three intervals get ids 0, 1 and 2. This means they are
        // only unique within a single response.
        return intervals.mapIndexed { index, deliveryInterval ->
            PickupInterval(
                id = index.toLong(),
                from = deliveryInterval.from,
                to = deliveryInterval.to,
            )
        }
    }

    override suspend fun loadDeliveryIntervals(
        sum: Double
    ): DeliveryIntervalBaseResponse? {
        val shop = preferences.shopServiceFlow.first() ?: return null
        val areaId = shop.areaId

        // An empty areaId returns null before any request, just like a missing shop does.
        if (areaId.isEmpty()) {
            return null
        }

        return workTimeService.getDeliveryIntervals(id = areaId, price = sum)
    }
}
