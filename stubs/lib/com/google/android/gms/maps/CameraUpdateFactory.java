// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps; needs Play
// services). Only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((current, projection) -> new CameraPosition(target, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((current, projection) -> new CameraPosition(target, zoom));
    }

    /**
     * Centres the bounds and picks the largest whole zoom at which they fit into the view less
     * the padding on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, projection) -> {
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            float zoom = Projection.MAX_ZOOM;
            while (zoom > Projection.MIN_ZOOM && !projection.fits(bounds, center, zoom, padding)) {
                zoom--;
            }
            return new CameraPosition(center, zoom);
        });
    }
}
