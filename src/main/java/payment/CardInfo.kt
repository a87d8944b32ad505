/*
 * Holds an order id with two optional strings, a payment URL and a deep link, compared by value as
 * a data class.
 */
package payment

data class CardInfo(
    val orderId: String,
    val paymentUrl: String?,
    val deepLink: String?
)
