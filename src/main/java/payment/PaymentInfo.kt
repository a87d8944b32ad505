/*
 * Pairs a payment id with an optional tokenize URL, compared by value as a data class.
 */
package payment

data class PaymentInfo(
        val paymentId: String,
        val tokenizeUrl: String?
)
