// Stand-in for Google Play services Wallet (com.google.android.gms.wallet.PaymentsClient), which no registry serves here.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The Google Pay client. Google Pay is a billing service that is not available here: this client
 * has no payment sheet and never produces payment data or a token: asked whether it is ready to
 * pay, it answers no, as a device without Google Pay does.
 */
public final class PaymentsClient {
    public final Wallet.WalletOptions options;

    PaymentsClient(Wallet.WalletOptions options) {
        this.options = options;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }
}
