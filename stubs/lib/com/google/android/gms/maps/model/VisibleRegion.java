// Stand-in for com.google.android.gms.maps.model.VisibleRegion (play-services-maps; needs Play
// services). Only the members the app calls.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
