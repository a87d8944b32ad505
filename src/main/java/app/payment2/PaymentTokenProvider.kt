package app.payment2

import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient

/**
 * Gives the Google Pay client and turns the payment data it returns into the token the backend takes.
 */
interface PaymentTokenProvider {

    fun toToken(paymentData: PaymentData): String?

    val paymentsClient: PaymentsClient

    /** Asks whether the device can pay by card through Google Pay. */
    val isReadyToPayRequest: IsReadyToPayRequest
}
