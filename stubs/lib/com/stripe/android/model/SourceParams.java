// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, its closure is not served): the
// card source is made from the Google Pay token that the request carries. Only the members the code calls.
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SourceParams {
    private final String type;
    private final String token;

    private SourceParams(String type, String token) {
        this.type = type;
        this.token = token;
    }

    public String getType() {
        return type;
    }

    /** The Google Pay gateway token (a JSON object as text) the source is made from. */
    public String getToken() {
        return token;
    }

    /** Card params from the Google Pay payment data: the gateway token it carries. */
    public static SourceParams createCardParamsFromGooglePay(JSONObject googlePayPaymentData) throws JSONException {
        String token = googlePayPaymentData.getJSONObject("paymentMethodData")
                .getJSONObject("tokenizationData").getString("token");
        return new SourceParams("card", token);
    }
}
