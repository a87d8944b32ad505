package payment

/**
 * The repay dialog of an unpaid order: what it is opened with.
 */
object RepayDialog {

    /**
     * The order to pay again and the payment page's address.
     */
    data class Args(val orderId: String, val url: String)
}
