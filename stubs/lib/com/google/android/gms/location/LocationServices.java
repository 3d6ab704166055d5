// Stand-in for com.google.android.gms.location.LocationServices (play-services-location): the
// fused provider needs Play services. Only the members the app calls.
package com.google.android.gms.location;

import android.app.Activity;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    private LocationServices() {}

    /** Named for GoogleApiClient.Builder.addApi; its client connects to nothing. */
    public static final Api<Api.ApiOptions.NoOptions> API = LocationApiClient.API;

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
