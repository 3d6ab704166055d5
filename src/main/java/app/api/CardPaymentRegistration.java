package app.api;

import io.reactivex.Observable;

import java.util.Calendar;

/**
 * Registers a payment card with a payment gateway. The card is checked locally first, so a
 * mistyped field is reported without a request.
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

    /**
     * The first invalid field of the card, or PAYMENT_CARD_NO_ERROR.
     */
    protected static PaymentCardErrorField validate(Card card) {
        if (!card.number.matches("\\d{12,19}") || !passesLuhnCheck(card.number)) {
            return PaymentCardErrorField.PAYMENT_CARD_NUMBER_ERROR;
        }
        Calendar now = Calendar.getInstance();
        int year = card.expiryYear < 100 ? 2000 + card.expiryYear : card.expiryYear;
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (card.expiryMonth < 1 || card.expiryMonth > 12 || year * 12 + card.expiryMonth < thisMonth) {
            return PaymentCardErrorField.PAYMENT_CARD_EXPIRY_DATE_ERROR;
        }
        if (!card.cvc.matches("\\d{3,4}")) {
            return PaymentCardErrorField.PAYMENT_CARD_CVC_ERROR;
        }
        return PaymentCardErrorField.PAYMENT_CARD_NO_ERROR;
    }

    private static boolean passesLuhnCheck(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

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
