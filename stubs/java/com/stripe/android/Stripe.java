// Billing stand-in for the Stripe Android SDK's Stripe (com.stripe.android): there is no billing
// service to be had, so every card is declined: createCardToken answers onError with a
// CardException ("card_declined"), on the main thread as the SDK does. Only test code may switch
// paidForTests on, to get a token instead.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.CardException;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {
    /** Set only by tests: then cards are accepted. The app never sets it. */
    public static boolean paidForTests = false;

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void createCardToken(CardParams cardParams, final ApiResultCallback<Token> callback) {
        final boolean paid = paidForTests;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
            } else {
                callback.onError(new CardException("Your card was declined.", "card_declined", "generic_decline"));
            }
        });
    }
}
