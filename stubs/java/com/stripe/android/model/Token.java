// Stand-in for Stripe's Token (billing stand-in, see com.stripe.android.Stripe).
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() { return id; }
}
