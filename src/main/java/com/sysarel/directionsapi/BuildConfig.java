/**
 * Build settings of the directions API library, in the form of a library's generated BuildConfig.
 */
package com.sysarel.directionsapi;

import okhttp3.logging.HttpLoggingInterceptor;

public final class BuildConfig {
  public static final HttpLoggingInterceptor.Level LOG_LEVEL = HttpLoggingInterceptor.Level.BASIC;
  public static final String BASE_URL = "http://localhost:8089/directions/v1/";
}
