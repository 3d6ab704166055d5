package app.api;

import io.reactivex.Observable;

/**
 * Registers a payment card with a payment gateway. The gateway checks the card; a refused field
 * comes back as the response's invalid field.
 */
public abstract class CardPaymentRegistration {

    /**
     * The card field a failure is about.
     */
    public enum PaymentCardErrorField {
        PAYMENT_CARD_NUMBER_ERROR,
        PAYMENT_CARD_CVC_ERROR,
        PAYMENT_CARD_EXPIRY_DATE_ERROR,
        PAYMENT_CARD_NO_ERROR
    }

    /**
     * Emits one result; a failed request is a result too, not an error.
     */
    public abstract Observable<RegistrationResponse> registerCard(Card card);

    public static class Card {
        public final String number;
        public final int expiryMonth;
        public final int expiryYear;
        public final String cvc;

        /**
         * @param expiryYear four digits, or two for the years from 2000
         */
        public Card(String number, int expiryMonth, int expiryYear, String cvc) {
            this.number = number.replace(" ", "");
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cvc = cvc;
        }
    }

    public static class RegistrationResponse {
        private final boolean successful;
        private final boolean retryPossible;
        private final String message;
        private final PaymentCardErrorField invalidField;

        public RegistrationResponse(boolean successful, boolean retryPossible, String message, PaymentCardErrorField invalidField) {
            this.successful = successful;
            this.retryPossible = retryPossible;
            this.message = message;
            this.invalidField = invalidField;
        }

        public boolean isSuccessful() {
            return successful;
        }

        /**
         * Whether the same card may be submitted again.
         */
        public boolean allowSamePaymentMethodRetry() {
            return retryPossible;
        }

        public String getMessage() {
            return message;
        }

        public PaymentCardErrorField getInvalidField() {
            return invalidField;
        }
    }
}
