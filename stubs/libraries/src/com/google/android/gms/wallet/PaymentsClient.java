// Stand-in for Google Play services Wallet (com.google.android.gms.wallet.PaymentsClient), which no registry serves here.
package com.google.android.gms.wallet;

/**
 * The Google Pay client. Google Pay is a billing service that is not available here: this client
 * has no payment sheet and never produces payment data or a token. The app calls none of its
 * methods; it only keeps the client it was given.
 */
public final class PaymentsClient {
    public final Wallet.WalletOptions options;

    PaymentsClient(Wallet.WalletOptions options) {
        this.options = options;
    }
}
