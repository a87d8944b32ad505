// Stand-in for Google Play services Wallet (com.google.android.gms.wallet.IsReadyToPayRequest), which no registry serves here.
package com.google.android.gms.wallet;

/** The question "can this device pay with Google Pay", as the Google Pay API's JSON. */
public final class IsReadyToPayRequest {
    public final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }
}
