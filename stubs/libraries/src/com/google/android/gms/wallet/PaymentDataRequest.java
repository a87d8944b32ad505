// Stand-in for Google Play services Wallet (com.google.android.gms.wallet.PaymentDataRequest), which no registry serves here.
package com.google.android.gms.wallet;

/**
 * A request for payment data. The app only holds one (model.holder.GooglePaymentHolder) and makes
 * none, so the stand-in has no members.
 */
public final class PaymentDataRequest {
    private PaymentDataRequest() {
    }
}
