// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served): a payment
// sheet that picks the first card network the request allows. Only the members the code calls.
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public final class IsReadyToPayRequest {
    final JSONObject json;

    private IsReadyToPayRequest(JSONObject json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        try {
            return new IsReadyToPayRequest(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a JSON object: " + json, e);
        }
    }
}
