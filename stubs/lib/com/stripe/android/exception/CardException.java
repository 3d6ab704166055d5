// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, its closure is not served): a
// setup intent is confirmed with the card the params carry, once the card passes the checks. Only the members the code calls.
package com.stripe.android.exception;

/** A card the gateway refused; param names the card field at fault ("number", "exp_month", "exp_year", "cvc"). */
public final class CardException extends Exception {
    private final String param;

    public CardException(String message, String param) {
        super(message);
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}
