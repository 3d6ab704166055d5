package app.global;

import app.api.CardPaymentRegistration;
import app.api.PaymentGateway;
import app.api.wunder.StripeCardPaymentRegistration;

/**
 * Holds the card registration of the payment gateway chosen at sign-up; null while no gateway
 * with card registration is configured.
 */
public class CardPaymentRegistrationProvider {

    private static final String GATEWAY_STRIPE = "Stripe";

    private static CardPaymentRegistration cardPaymentRegistration;

    public static void setCardPaymentRegistration(PaymentGateway gateway) {
        // Stripe is the only gateway cards can be registered with.
        cardPaymentRegistration = GATEWAY_STRIPE.equals(gateway.getName())
                ? new StripeCardPaymentRegistration(gateway)
                : null;
    }

    public static CardPaymentRegistration getCardPaymentRegistration() {
        return cardPaymentRegistration;
    }
}
