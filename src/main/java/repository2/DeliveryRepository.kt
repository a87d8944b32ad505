/*
 * Declares an interval lookup by amount, and it may answer null.
 */
package repository2

import ru.sysavik.client.network.response.time.DeliveryIntervalBaseResponse

interface DeliveryRepository {

    suspend fun getAvailableIntervals(amount: Double): DeliveryIntervalBaseResponse?
}
