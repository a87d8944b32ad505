/*
 * Declares checkout steps over loosely typed data. createCheckout and createOrder take untyped
 * lists and return Any?, so callers must cast the results themselves. getPaymentUrl returns a
 * String without suspending.
 */
package repository

public abstract interface PaymentRepository {

    public abstract suspend fun createCheckout(p0: Double?, p1: Int, p2: List<*>): Any?

    public abstract suspend fun createOrder(p0: String, p1: List<*>, p2: String, p3: Boolean, p4: String): Any?

    public abstract suspend fun applyPayment(p0: String, p1: Int, p2: List<String>)

    public abstract suspend fun restartCheckoutWithTotal(p0: Double, p1: List<ru.sysavik.client.entity.cart.Cart>)

    public abstract fun getPaymentUrl(p0: String): String

    public abstract suspend fun clearCheckoutData()

    public abstract suspend fun updateCheckout(p0: List<String>, p1: Int, p2: Long?, p3: List<String>)
}
