// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served): a payment
// sheet that picks the first card network the request allows. Only the members the code calls.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
