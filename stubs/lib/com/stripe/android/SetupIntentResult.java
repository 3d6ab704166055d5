// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, its closure is not served): a
// setup intent is confirmed with the card the params carry, once the card passes the checks. Only the members the code calls.
package com.stripe.android;

import com.stripe.android.model.SetupIntent;

public final class SetupIntentResult {
    private final SetupIntent intent;

    public SetupIntentResult(SetupIntent intent) {
        this.intent = intent;
    }

    public SetupIntent getIntent() {
        return intent;
    }
}
