package app.api;

/**
 * Body of the request that adds a payment method to the user's account (sent as JSON by Gson).
 */
public class PaymentMethod {

    private final long gatewayId;
    private final String token;

    /**
     * @param token the gateway's id of the payment method, e.g. Stripe's "pm_..."
     */
    public PaymentMethod(long gatewayId, String token) {
        this.gatewayId = gatewayId;
        this.token = token;
    }
}
