/*
 * Pairs a Google Pay payments client with the payment data request it sends.
 */
package model.holder

import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient

data class GooglePaymentHolder(
    val paymentsClient: PaymentsClient,
    val paymentDataRequest: PaymentDataRequest
)
