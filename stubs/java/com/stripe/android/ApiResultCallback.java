// Stand-in for Stripe's ApiResultCallback (billing stand-in, see Stripe.java).
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
