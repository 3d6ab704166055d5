/**
 * Build settings of the fleet API library, in the form of a library's generated BuildConfig.
 */
package com.sysarel.fleetapi;

public final class BuildConfig {
  // v4 calls resolve under this URL; v3 calls use absolute paths on the same host.
  public static final String BASE_URL = "http://localhost:8089/api/v4/";
}
