package app.api;

/**
 * A payment provider configured on the backend, e.g. "Stripe".
 */
public interface PaymentGateway {

    long getId();

    String getName();

    /**
     * The provider's publishable key the app talks to the provider with.
     */
    String getApiKey();
}
