package repository

public abstract interface DeliveryIntervalRepository {

    public abstract suspend fun getDeliveryIntervals(): java.io.Serializable

    /**
     * Fetches intervals for the given value, unlike getDeliveryIntervals.
     */
    public abstract suspend fun loadDeliveryIntervals(p0: Double):
            ru.sysavik.client.network.response.time.DeliveryIntervalBaseResponse
}
