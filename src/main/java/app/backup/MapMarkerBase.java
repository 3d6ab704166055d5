/*
 * Wraps one Google Maps marker whose position and alpha come from this object, with subclasses
 * supplying getLocation unless a position override is set. show takes down any marker already
 * shown, then adds a new one to _map built from the current alpha and position, so redraw and
 * override changes all pass through it. hide moves the live marker into a discard slot and removes
 * it on the main thread, and isOwningMarker matches either slot. getMarkerImageLofty is a separate
 * helper that fades out the bottom edge of an image.
 */
package app.backup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import app.map.MapMarkerController;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class MapMarkerBase {

    // OVERRIDE
    protected String baseImageIdentifier() {
        throw new UnsupportedOperationException("baseImageIdentifier() not implemented!");
    }

    protected String getImageUri() {
        return null;
    }

    protected String getImageMarkerIdentifierSuffixFromWeb() {
        return "_web";
    }

    protected int getImageResource() {
        return -1;
    }

    /**
     * Returns a new bitmap of the same size and config in which only the bottom 64 rows change, or
     * every row if the image is shorter. The lowest rows become fully clear, and the rows above
     * them keep a share of their alpha that grows upward. The input is only read, through a
     * row-major pixel copy whose stride is the width.
     */
    protected Bitmap getMarkerImageLofty(Bitmap image) {

        int numPixels = image.getHeight() * image.getWidth();

        // Sample marker image; the bottom rows are faded out in place
        int[] pixelsIn = new int[numPixels];
        image.getPixels(pixelsIn, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        int yStart = Math.max(0, image.getHeight() - 64);
        int yEnd = image.getHeight();

        for (int y = yStart; y < yEnd; y++) {
            // Rows down to yEnd - 12 fade, and the 11 rows below them are cleared to fully
            // transparent black; with height 100, rows 36 to 88 fade and rows 89 to 99 are
            // cleared.
            if (y <= yEnd - 12.0f) {
                // The factor is the square root of the row's distance above the cleared band over
                // 52, so it is 1 at yEnd - 64 and 0 at yEnd - 12; at yEnd - 25 it is sqrt(13/52) =
                // 0.5, which turns alpha 255 into 128.
                float pcLFade = (float)Math.pow((yEnd - y - 12.0f) / (52.0f), 0.5f);
                for (int x = 0; x < image.getWidth(); x++) {
                    pixelsIn[(y * image.getWidth()) + x] = adjustAlpha(pixelsIn[(y * image.getWidth()) + x], pcLFade);
                }
            }
            else {
                for (int x = 0; x < image.getWidth(); x++) {
                    pixelsIn[(y * image.getWidth()) + x] = 0x00000000;
                }
            }
        }

        return Bitmap.createBitmap(pixelsIn, 0, image.getWidth(), image.getWidth(), image.getHeight(), image.getConfig());
    }

    public boolean onClick() {
        return true;
    }

    // Required fields
    @Inject protected Context context;
    protected GoogleMap _map;



    // Marker image & identifier update table
    private Map<String, MarkerImageBuilder> _imageUriToBuilderTable;
    protected final String _imageMarkerIdentifierSuffixLofty = "_loft";
    /**
     * Kept at zero or more but not capped at 1; the cap is applied only when the value reaches a
     * marker.
     */
    private float _alpha = 1.0f;

    // Marker location moveOverride
    private boolean _isPositionOverridden = false;
    private LatLng _positionOverride = null;

    // Marker instance
    private Marker _marker;
    /**
     * Last marker taken down by hide, kept so isOwningMarker still recognises it, including while
     * its removal waits on the main thread; each hide overwrites it.
     */
    private Marker _markerDiscardCache;
    @Inject protected EventBus bus;

    /**
     * Constructor
     */
    public MapMarkerBase(MapMarkerController vehicleMarkerController) {
        _imageUriToBuilderTable = new HashMap<String, MarkerImageBuilder>();
    }

    protected class MarkerImageBuilder {
        public String identifier = null;
        public Bitmap image = null;
        public MapMarkerBase parent = null;
    }

    public final boolean isOwningMarker(Marker marker) {
        return (marker != null && (marker.equals(_marker) || marker.equals(_markerDiscardCache)));
    }

    public float getAlpha() {
        return _alpha;
    }

    public void setAlpha(float alpha) {
        // Negative input becomes 0, and values above 1 are stored as given: setAlpha(1.5) makes
        // getAlpha return 1.5 while the shown marker gets 1.0.
        _alpha = Math.max(0.0f, alpha);
        if (_marker != null) {
            _marker.setAlpha(Math.min(1.0f, _alpha));
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.hide();
        super.finalize();
    }

    public void redraw() {
        this.show();
    }

    public void remove() {
        this.hide();
    }

    public void show() {

        if (_marker != null) {
            this.hide();
        }

        // If getMarkerOptions fails with ExceptionInInitializerError, the error is printed and
        // _marker stays null, since any earlier marker was already hidden; other exceptions, such
        // as the UnsupportedOperationException from a base getLocation, propagate.
        try {
            MarkerOptions markerOptions = this.getMarkerOptions();
            _marker = _map.addMarker(markerOptions);
        }
        catch (ExceptionInInitializerError err) {
            err.printStackTrace();
        }

    }

    public void hide() {

        if (_marker != null) {
            final Marker discardMarker = _marker;
            _markerDiscardCache = discardMarker;
            _marker = null;

            final Looper mainLooper = Looper.getMainLooper();
            // On the main thread the marker is removed at once; elsewhere the removal is posted to
            // a main-looper Handler, and a RejectedExecutionException inside it is only logged.
            if(Looper.myLooper() == mainLooper) {
                discardMarker.remove();
                return;
            }

            // Markers may only be removed on the main thread
            Handler h = new Handler(mainLooper);
            h.post(() -> {
                try {
                    discardMarker.remove();
                } catch(RejectedExecutionException re) {
                    Timber.e(re, "Failed to remove marker!");
                }
            });

        }
    }

    public class MapMarkerUpdateEvent {
        public MapMarkerUpdateEvent(){}
    }

    public void setOverridePosition(LatLng lng) {
        _isPositionOverridden = true;
        _positionOverride = lng;

        // Only a marker already on the map is redrawn; otherwise the override is just stored for
        // the next show.
        if (_marker != null) {
            redraw();
        }
    }

    public void clearPositionOverride() {
        _isPositionOverridden = false;
        _positionOverride = null;

        if (_marker != null) {
            redraw();
        }
    }

    protected LatLng getLocation() {
        throw new UnsupportedOperationException("getLocation() not implemented!");
    }

    public boolean isVisibleOnMap() {
        return true;
    }

    protected final MarkerOptions getMarkerOptions() throws ExceptionInInitializerError {
        // Marker options
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(false);
        markerOptions.alpha(Math.min(1.0f, _alpha));
        markerOptions.position(_isPositionOverridden ? _positionOverride : this.getLocation());
        return markerOptions;
    }

    private int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public boolean isSimilar(MapMarkerBase other) {
        return false;
    }
}
