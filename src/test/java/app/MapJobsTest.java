package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.FleetBackend;

/** Map and vehicle jobs, each from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private static FleetBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = FleetBackend.start(8089);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static MainActivity start() throws InterruptedException {
        return AppStartTest.launch(new Intent(Intent.ACTION_MAIN)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
    }

    private static GoogleMap map(MainActivity main) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : AppStartTest.markers(main)) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** A finger's tap on the map at the given place. */
    private static void tap(MainActivity main, LatLng position) throws InterruptedException {
        Point p = map(main).getProjection().toScreenLocation(position);
        View view = main.findViewById(R.id.map_view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
        AppStartTest.settle();
    }

    /** Every text on screen, in one string. */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String text(MainActivity main) {
        return text(main.getWindow().getDecorView());
    }

    @Test
    public void vehiclesOfTheVisibleAreaShowAndFollowTheMap() throws Exception {
        MainActivity main = start();
        String car = main.getString(R.string.landingPageVehicleMarker);
        List<String> titles = titles(main);
        assertTrue(titles.toString(), titles.containsAll(List.of(car + 101, car + 102, car + 103)));
        assertFalse("reserved 106 has no marker", titles.contains(car + 106));

        map(main).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.26, 10.31), 15));
        AppStartTest.settle();
        assertFalse(titles(main).contains(car + 101));

        map(main).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.2, 10.205), 12));
        AppStartTest.settle();
        titles = titles(main);
        assertTrue(titles.toString(), titles.size() < 5 && !titles.contains(car + 101));
    }

    @Test
    public void tapOnACarOpensItsCardWithRoute() throws Exception {
        MainActivity main = start();
        tap(main, new LatLng(50.201, 10.202));
        String text = text(main);
        assertTrue(text, text.contains("LF-E 101") && text.contains("E-Scooter") && text.contains("84"));
    }
}
