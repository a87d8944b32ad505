/*
 * Supplies delivery intervals as PickupInterval lists, or loads a raw response, possibly null, for
 * a Double argument.
 */
package repository

public abstract interface DeliveryIntervalRepository {

    public abstract suspend fun getDeliveryIntervals(): List<app.checkout.PickupInterval>

    public abstract suspend fun loadDeliveryIntervals(p0: Double):
            ru.sysavik.client.network.response.time.DeliveryIntervalBaseResponse?
}
