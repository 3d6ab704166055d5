// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, its closure is not served): the
// card source is made from the Google Pay token that the request carries. Only the members the code calls.
package com.stripe.android.model;

import java.util.Map;

public final class Source {
    private final String id;
    private final String type;
    private final Map<String, Object> sourceTypeData;

    public Source(String id, String type, Map<String, Object> sourceTypeData) {
        this.id = id;
        this.type = type;
        this.sourceTypeData = sourceTypeData;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getSourceTypeData() {
        return sourceTypeData;
    }
}
