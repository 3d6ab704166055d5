// Stand-in for com.google.android.gms.maps.Projection (play-services-maps; needs Play services):
// Web Mercator between map coordinates and view pixels for the current camera.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /**
     * The world here is this many view pixels wide at zoom 0 with no density scaling, unlike the
     * real map, which measures it in dp.
     */
    private static final double TILE_SIZE = 256;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final int top;

    /** The camera centres in the band of the given height that starts top pixels down. */
    Projection(CameraPosition camera, int width, int height, int top) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.top = top;
    }

    private static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, float zoom) {
        return (longitude + 180.0) / 360.0 * worldSize(zoom);
    }

    private static double worldY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    public Point toScreenLocation(LatLng location) {
        double x = worldX(location.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom) + width / 2.0;
        double y = worldY(location.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom) + height / 2.0 + top;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, camera.zoom) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, camera.zoom) + point.y - top - height / 2.0;
        double longitude = x / size * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, longitude);
    }

    /**
     * Only the bounds are filled in, unlike the real VisibleRegion, which also carries the four
     * corner points.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, top + height));
        LatLng northeast = fromScreenLocation(new Point(width, top));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    boolean fits(LatLngBounds bounds, LatLng center, float zoom, int padding) {
        Projection projection = new Projection(new CameraPosition(center, zoom), width, height, 0);
        Point southwest = projection.toScreenLocation(bounds.southwest);
        Point northeast = projection.toScreenLocation(bounds.northeast);
        return southwest.x >= padding && southwest.y <= height - padding
                && northeast.x <= width - padding && northeast.y >= padding;
    }
}
