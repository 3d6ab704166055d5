// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps): the real map needs
// Play services and cannot render on the JVM. This one keeps its markers, polylines, polygons and
// camera, and calls the app's listeners: camera idle after every camera move, and marker or
// polygon clicks for a tap that MapView passes on. Only the members the app calls.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    /** Taps closer than this many pixels to a marker's anchor hit the marker. */
    private static final int MARKER_HIT_RADIUS = 48;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM);
    private int width;
    private int height;
    private int paddingTop;
    private int paddingBottom;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnPolygonClickListener polygonClickListener;

    GoogleMap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons, options);
        polygons.add(polygon);
        return polygon;
    }

    /** The padding shrinks the area the camera centres in, as on the real map. */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }

    public Projection getProjection() {
        return new Projection(camera, width, Math.max(1, height - paddingTop - paddingBottom), paddingTop);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera, getProjection());
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        // Markers of this stand-in are never dragged, so the listener is never called.
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        this.polygonClickListener = listener;
    }

    /**
     * A tap at a view pixel: the nearest marker within reach gets it first; a tap no marker
     * consumes goes to the last added clickable polygon that contains it.
     */
    void click(Point point) {
        Projection projection = getProjection();
        Marker nearest = null;
        long nearestDistance = (long) MARKER_HIT_RADIUS * MARKER_HIT_RADIUS;
        for (Marker marker : new ArrayList<>(markers)) {
            Point p = projection.toScreenLocation(marker.getPosition());
            long distance = (long) (p.x - point.x) * (p.x - point.x) + (long) (p.y - point.y) * (p.y - point.y);
            if (distance <= nearestDistance) {
                nearest = marker;
                nearestDistance = distance;
            }
        }
        if (nearest != null && markerClickListener != null && markerClickListener.onMarkerClick(nearest)) {
            return;
        }
        if (nearest != null) {
            moveCamera(CameraUpdateFactory.newLatLng(nearest.getPosition()));
            return;
        }
        LatLng location = projection.fromScreenLocation(point);
        for (int i = polygons.size() - 1; i >= 0; i--) {
            Polygon polygon = polygons.get(i);
            if (polygon.isClickable() && contains(polygon.getPoints(), location)) {
                if (polygonClickListener != null) {
                    polygonClickListener.onPolygonClick(polygon);
                }
                return;
            }
        }
    }

    /** Even-odd ray casting on latitude/longitude. */
    private static boolean contains(List<LatLng> points, LatLng location) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > location.latitude) != (b.latitude > location.latitude)
                    && location.longitude < (b.longitude - a.longitude) * (location.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
