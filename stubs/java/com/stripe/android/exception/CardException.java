// Stand-in for Stripe's CardException (billing stand-in, see com.stripe.android.Stripe).
package com.stripe.android.exception;

/**
 * It extends Exception directly, whereas the SDK's CardException extends StripeException.
 */
public class CardException extends Exception {
    private final String code;
    private final String declineCode;

    public CardException(String message, String code, String declineCode) {
        super(message);
        this.code = code;
        this.declineCode = declineCode;
    }

    public String getCode() { return code; }

    public String getDeclineCode() { return declineCode; }
}
