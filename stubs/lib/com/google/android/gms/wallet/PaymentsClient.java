// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served): a payment
// sheet that picks the first card network the request allows. Only the members the code calls.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class PaymentsClient {
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** Ready when the request allows a card network. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        try {
            // Readiness here rests only on the request having a CARD method with at least one
            // network; the real client also asks whether the device and the user's account can
            // pay.
            return Tasks.forResult(firstCard(request.json) != null);
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The user picks a card of the first allowed network; the gateway token is the one the
     * tokenization parameters ask for, in the form Stripe's gateway returns.
     */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        // The task completes at once with made-up card data and no sheet is shown, whereas the
        // real client's task goes through AutoResolveHelper, which shows the payment sheet.
        try {
            JSONObject card = firstCard(request.json);
            if (card == null) return Tasks.forException(new IllegalArgumentException("No card payment method allowed"));
            String network = card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").getString(0);
            JSONObject tokenization = card.getJSONObject("tokenizationSpecification");
            JSONObject parameters = tokenization.getJSONObject("parameters");
            // The last four digits are fixed per environment, 4242 in production and 1111
            // otherwise, instead of coming from a card.
            String last4 = environment == WalletConstants.ENVIRONMENT_PRODUCTION ? "4242" : "1111";
            JSONObject token = new JSONObject()
                    .put("id", "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24))
                    .put("object", "token")
                    .put("livemode", environment == WalletConstants.ENVIRONMENT_PRODUCTION)
                    .put("card", new JSONObject().put("brand", brand(network)).put("last4", last4)
                            .put("dynamic_last4", last4).put("tokenization_method", "android_pay"))
                    .put("gateway", parameters.optString("gateway"));
            JSONObject data = new JSONObject()
                    .put("apiVersion", request.json.optInt("apiVersion"))
                    .put("apiVersionMinor", request.json.optInt("apiVersionMinor"))
                    .put("paymentMethodData", new JSONObject()
                            .put("type", card.getString("type"))
                            .put("description", brand(network) + " •••• " + last4)
                            .put("info", new JSONObject().put("cardNetwork", network).put("cardDetails", last4))
                            .put("tokenizationData", new JSONObject()
                                    .put("type", tokenization.getString("type"))
                                    .put("token", token.toString())));
            return Tasks.forResult(new PaymentData(data.toString()));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static JSONObject firstCard(JSONObject request) throws JSONException {
        JSONArray methods = request.optJSONArray("allowedPaymentMethods");
        for (int i = 0; methods != null && i < methods.length(); i++) {
            JSONObject method = methods.getJSONObject(i);
            JSONArray networks = method.getJSONObject("parameters").optJSONArray("allowedCardNetworks");
            if ("CARD".equals(method.optString("type")) && networks != null && networks.length() > 0) return method;
        }
        return null;
    }

    private static String brand(String network) {
        return network.equals("AMEX") ? "American Express" : network.charAt(0) + network.substring(1).toLowerCase();
    }
}
