// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, its closure is not served): a
// setup intent is confirmed with the card the params carry, once the card passes the checks. Only the members the code calls.
package com.stripe.android.model;

public final class PaymentMethodCreateParams {
    private final Card card;

    private PaymentMethodCreateParams(Card card) {
        this.card = card;
    }

    public static PaymentMethodCreateParams create(Card card) {
        return new PaymentMethodCreateParams(card);
    }

    public Card getCard() {
        return card;
    }

    public static final class Card {
        public final String number;
        public final Integer expiryMonth;
        public final Integer expiryYear;
        public final String cvc;

        private Card(Builder builder) {
            number = builder.number;
            expiryMonth = builder.expiryMonth;
            expiryYear = builder.expiryYear;
            cvc = builder.cvc;
        }

        public static final class Builder {
            private String number;
            private Integer expiryMonth;
            private Integer expiryYear;
            private String cvc;

            public Builder setNumber(String number) {
                this.number = number;
                return this;
            }

            public Builder setExpiryMonth(Integer expiryMonth) {
                this.expiryMonth = expiryMonth;
                return this;
            }

            public Builder setExpiryYear(Integer expiryYear) {
                this.expiryYear = expiryYear;
                return this;
            }

            public Builder setCvc(String cvc) {
                this.cvc = cvc;
                return this;
            }

            public Card build() {
                return new Card(this);
            }
        }
    }
}
