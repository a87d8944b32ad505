// Stand-in for Google Play services Wallet (com.google.android.gms.wallet.PaymentData), which no registry serves here.
package com.google.android.gms.wallet;

/**
 * The payment data Google Pay returns, as JSON. Google Pay is not available here, so the stand-in
 * never makes one.
 */
public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
