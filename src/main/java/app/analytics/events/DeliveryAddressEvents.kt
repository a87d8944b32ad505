package app.analytics.events

/**
 * Each event carries the address text and a pre-built parameter string for analytics.
 */
interface DeliveryAddressEvents {
    fun sendVisibleEvent(address: String?, city: String?)

    fun sendCancelEvent(title: String?, subTitle: String?, searchText: String)

    fun sendChangeEvent(title: String?, subTitle: String?, searchText: String)
}
