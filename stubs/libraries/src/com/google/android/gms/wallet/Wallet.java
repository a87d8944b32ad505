// Stand-in for Google Play services Wallet (com.google.android.gms.wallet.Wallet), which no registry serves here.
package com.google.android.gms.wallet;

import android.content.Context;

/** Makes the Google Pay client. */
public final class Wallet {
    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient(options);
    }

    /** The environment (a WalletConstants value) and whether the Google Wallet app is to be used. */
    public static final class WalletOptions {
        public final int environment;
        public final boolean googleWallet;

        private WalletOptions(int environment, boolean googleWallet) {
            this.environment = environment;
            this.googleWallet = googleWallet;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;
            private boolean googleWallet;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public Builder useGoogleWallet() {
                this.googleWallet = true;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment, googleWallet);
            }
        }
    }
}
