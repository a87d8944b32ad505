/*
 * Delivery or pickup, each mapped to a fixed analytics label.
 */
package app.checkout

enum class DeliveryType {
    DELIVERY,
    PICKUP;

    fun getAnalyticDeliveryTypeProperty() = when (this) {
        DELIVERY -> "Delivery"
        PICKUP -> "CarryOut"
    }
}
