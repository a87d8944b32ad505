/*
 * Declares card storage and payment checks. deleteCard and setDefaultCard return a PaymentMethod
 * list, as getCards does. checkPayment and confirmPayment each return PaymentInfo for String
 * arguments.
 */
package repository

public abstract interface PaymentCardRepository {

    public abstract suspend fun deleteCard(p0: String): List<payment.PaymentMethod>

    public abstract suspend fun getCards(): List<payment.PaymentMethod>

    public abstract suspend fun bindCard(p0: String?, p1: String?): payment.CardInfo

    public abstract suspend fun getPaymentLink(p0: String): String

    public abstract suspend fun checkPayment(p0: String): payment.PaymentInfo

    public abstract suspend fun confirmPayment(p0: String, p1: String): payment.PaymentInfo

    public abstract suspend fun setDefaultCard(p0: String): List<payment.PaymentMethod>
}
