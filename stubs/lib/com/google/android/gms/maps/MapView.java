// Stand-in for com.google.android.gms.maps.MapView (play-services-maps): the real view loads the
// map from Play services, which the JVM does not have. This view hands out one stand-in
// GoogleMap, sized to the view, and passes taps on to it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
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
