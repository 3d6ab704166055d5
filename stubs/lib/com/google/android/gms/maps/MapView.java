// Stand-in for com.google.android.gms.maps.MapView (play-services-maps): the real view loads the
// map from Play services, which the JVM does not have. This view hands out one stand-in
// GoogleMap, sized to the view, and passes taps on to it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Like the real view, the callback runs later on the main thread, never inside this call. */
    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> {
            if (map == null) {
                map = new GoogleMap(getWidth(), getHeight());
            }
            callback.onMapReady(map);
        });
    }

    // The stand-in map draws nothing and keeps no state, so the lifecycle that the real view needs
    // forwarded has nothing to do here.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null) {
            map.setSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.click(new Point((int) event.getX(), (int) event.getY()));
        }
        return true;
    }
}
