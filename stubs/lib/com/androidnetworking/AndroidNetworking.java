// Stands in for com.androidnetworking.AndroidNetworking of Fast Android Networking
// (com.amitshekhar.android:android-networking), which is not served; carried by OkHttp 4.
package com.androidnetworking;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Holds the client of the requests that bring no client of their own.
 */
public class AndroidNetworking {

    private static final long CACHE_SIZE_BYTES = 10 * 1024 * 1024;

    private static OkHttpClient defaultClient;

    private AndroidNetworking() {
    }

    /**
     * Gives the default client a response cache in the app's cache directory.
     */
    public static synchronized void initialize(Context context) {
        defaultClient = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "android_networking"), CACHE_SIZE_BYTES))
                .build();
    }

    public static synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }
}
