// Stand-in for Google Play services Wallet (com.google.android.gms.wallet.WalletConstants), which no registry serves here.
package com.google.android.gms.wallet;

/** The Google Pay environments a payments client can be made for. */
public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
