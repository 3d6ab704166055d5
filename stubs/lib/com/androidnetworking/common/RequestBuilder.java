// Stands in for com.androidnetworking.common.RequestBuilder of Fast Android Networking, which is
// not served; only the members the app calls.
package com.androidnetworking.common;

import java.util.Map;

/**
 * What all request builders offer.
 */
public interface RequestBuilder {

    RequestBuilder addHeaders(String key, String value);

    RequestBuilder addHeaders(Map<String, String> headerMap);
}
