package app.analytics.events

/**
 * Each event carries the address texts the screen shows; the change and cancel events also the search text.
 */
interface DeliveryAddressEvents {
    fun sendVisibleEvent(address: String?, city: String?)

    fun sendCancelEvent(title: String?, subTitle: String?, searchText: String)

    fun sendChangeEvent(title: String?, subTitle: String?, searchText: String)
}
