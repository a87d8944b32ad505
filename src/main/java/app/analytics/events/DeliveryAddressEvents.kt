package app.analytics.events

/**
 * Each event carries the address text and a pre-built parameter string for analytics.
 */
interface DeliveryAddressEvents {
    fun sendVisibleEvent(
        address: String,
        appMetricaParams: String
    )

    fun sendCancelEvent(
        address: String,
        appMetricaParams: String,
        source: String
    )

    fun sendChangeEvent(
        address: String,
        appMetricaParams: String,
        source: String
    )
}
