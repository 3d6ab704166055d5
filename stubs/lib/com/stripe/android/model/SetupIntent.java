// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, its closure is not served): a
// setup intent is confirmed with the card the params carry, once the card passes the checks. Only the members the code calls.
package com.stripe.android.model;

public final class SetupIntent {
    private final String paymentMethodId;

    public SetupIntent(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    /** The payment method the confirmation made from the card, "pm_..." */
    public String getPaymentMethodId() {
        return paymentMethodId;
    }
}
