/*
 * Pairs a price amount with whether it is returned or surcharged.
 */
package app.checkout

data class PriceDifference(
    val status: Status,
    val price: Double
) {
    enum class Status {
        RETURN,
        SURCHARGE
    }
}
