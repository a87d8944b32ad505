/*
 * Receives the outcome of a wallet payment request: PaymentData, an error Status, or cancellation.
 */
package app.ui.listeners

import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.PaymentData

interface PaymentCallback {
    fun onPaymentData(data: PaymentData)
    fun onPaymentError(error: Status)
    fun onPaymentCancelled()
}
