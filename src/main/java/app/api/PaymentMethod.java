package app.api;

/**
 * Body of the request that adds a card to the user's payment methods (sent as JSON by Gson).
 */
public class PaymentMethod {

    private final String paymentGateway;
    private final String clientSecret;
    private final Card card;

    /**
     * @param clientSecret the secret of the setup intent the card is registered with
     */
    public PaymentMethod(String paymentGateway, String clientSecret, CardPaymentRegistration.Card card) {
        this.paymentGateway = paymentGateway;
        this.clientSecret = clientSecret;
        this.card = new Card(card);
    }

    private static class Card {
        private final String number;
        private final int expMonth;
        private final int expYear;
        private final String cvc;

        Card(CardPaymentRegistration.Card card) {
            number = card.number;
            expMonth = card.expiryMonth;
            expYear = card.expiryYear;
            cvc = card.cvc;
        }
    }
}
