package appcomponent

import app.payment2.PaymentTokenProvider

/**
 * Exposes the PaymentTokenProvider under the name catalogCache.
 */
interface CatalogProvider {
    val catalogCache: PaymentTokenProvider
}
