// Stands in for com.rx2androidnetworking.Rx2AndroidNetworking of Fast Android Networking's RxJava 2
// module (com.amitshekhar.android:rx2-android-networking), which is not served; carried by OkHttp 4.
package com.rx2androidnetworking;

/**
 * Starts building requests whose results arrive as RxJava 2 observables.
 */
public class Rx2AndroidNetworking {

    private Rx2AndroidNetworking() {
    }

    public static Rx2ANRequest.GetRequestBuilder get(String url) {
        return new Rx2ANRequest.GetRequestBuilder(url);
    }

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
