/*
 * Carries an order id, an optional payment link and picture strings for a warning dialog, with a
 * hand-written toString and hashCode.
 */
package orderstatus

data class OrderStatusWarningDialogData(
    val orderId: String,
    val paymentLink: String?,
    val pictures: List<String>,
) {

    // toString and hashCode use the field order orderId, pictures, paymentLink
    override fun toString(): String =
        "OrderStatusWarningDialogData(orderId=$orderId, pictures=$pictures, paymentLink=$paymentLink)"

    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + pictures.hashCode()
        // Multiplying by 31 before each addition makes the field order matter; a null payment link
        // contributes 0.
        result = 31 * result + (paymentLink?.hashCode() ?: 0)
        return result
    }
}
