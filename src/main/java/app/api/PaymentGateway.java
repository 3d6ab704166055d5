package app.api;

/**
 * A payment provider configured on the backend, e.g. "Stripe".
 */
public interface PaymentGateway {

    String getName();
}
