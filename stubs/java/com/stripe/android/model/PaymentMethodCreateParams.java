// Stand-in for Stripe's PaymentMethodCreateParams (billing stand-in, see com.stripe.android.Stripe):
// only its Card part, which CardInputWidget hands out.
package com.stripe.android.model;

public class PaymentMethodCreateParams {
    public static final class Card {
        private final String number;
        private final Integer expiryMonth;
        private final Integer expiryYear;
        private final String cvc;

        public Card(String number, Integer expiryMonth, Integer expiryYear, String cvc) {
            this.number = number;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cvc = cvc;
        }
    }
}
