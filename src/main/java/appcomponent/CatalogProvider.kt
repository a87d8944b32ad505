package appcomponent

import app.payment2.PaymentTokenProvider

/**
 * Exposes the PaymentTokenProvider under the name paymentTokenProvider.
 */
interface CatalogProvider {
    val paymentTokenProvider: PaymentTokenProvider
}
