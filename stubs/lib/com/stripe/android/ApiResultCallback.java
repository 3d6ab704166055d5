// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, its closure is not served): the
// card source is made from the Google Pay token that the request carries. Only the members the code calls.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
