/*
 * Robolectric tests that the app starts from the launcher into the main screen, plus helpers that
 * other tests reuse. launch starts LaunchActivity, follows the MainActivity it requests and stores
 * that screen's controller in the static screen field. recreate works on that stored screen, so it
 * must come after a launch. settle advances the main looper while real time passes for background
 * answers; markers reads the markers placed on the map.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.cardview.CardFragment;
import app.map.MapFragment;
import app.panelview.PanelFragment;
import app.topbar.TopBarView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendTest {
    /** The main screen that launch started last. */
    private static ActivityController<MainActivity> screen;

    /** Starts the app as the launcher does and lets the requests to the stand-in come back. */
    static MainActivity launch(Intent launcher) throws InterruptedException {
        // setup() runs the launch activity through create, start and resume, during which it
        // requests the main screen.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        // Robolectric only records a started activity, so the test reads the recorded intent and
        // builds MainActivity from it.
        Intent next = Shadows.shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch activity finishes itself once it has handed over.
        assertTrue(launch.get().isFinishing());
        // The main screen is built from the recorded intent, so any deep-link data in the launcher
        // intent reaches it.
        screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return screen.get();
    }

    /** Turns the screen: the main activity is destroyed and created again from its saved state. */
    static MainActivity recreate() throws InterruptedException {
        // Throws a NullPointerException if no launch has run in this JVM, since screen is still
        // null.
        screen.recreate();
        settle();
        return screen.get();
    }

    static void settle() throws InterruptedException {
        // Twenty rounds: each advances the main clock by 200 ms and runs what is due, then sleeps
        // 100 ms so background threads can post their answers. One settle therefore moves the
        // clock by 4 s and takes about 2 s of real time.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    static List<Marker> markers(MainActivity main) {
        List<Marker> markers = new ArrayList<>();
        ((MapView) main.findViewById(R.id.map_view)).getMapAsync(map -> {
            try {
                // The map object keeps its markers in a private field named "markers", read by
                // reflection.
                Field field = map.getClass().getDeclaredField("markers");
                field.setAccessible(true);
                markers.addAll((List<Marker>) field.get(map));
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible field fails the test instead of returning an empty
                // list.
                throw new AssertionError(e);
            }
        });
        ShadowLooper.idleMainLooper();
        return markers;
    }

    @Test
    public void startsFromTheLauncherIntoTheMainScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        MainActivity main = launch(launcher);

        List<Class<?>> fragments = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertTrue(fragment.isAdded());
            fragments.add(fragment.getClass());
        }
        // All three fragments must be added, in exactly this order.
        assertEquals(List.of(MapFragment.class, CardFragment.class, PanelFragment.class), fragments);

        // The top bar carries the tag "main"; at start its left button opens the menu and its
        // right one calls service.
        TopBarView topbar = main.getWindow().getDecorView().findViewWithTag("main");
        assertEquals(TopBarView.ButtonType.OPEN_MENU, topbar.getButtonLeft());
        assertEquals(TopBarView.ButtonType.CALL_SERVICE, topbar.getButtonRight());

        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(main)) {
            titles.add(marker.getTitle());
        }
        // Other markers may be present; the assertion message lists every title found.
        assertTrue(titles.toString(), titles.containsAll(List.of("landingPageVehicleMarker101", "landingPageVehicleMarker102")));
    }

    @Test
    public void startsWithATurkishDefaultLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // In the Turkish locale, default case conversion of the letter i differs from English, so
        // starting under it exercises any such conversion done during start.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            MainActivity main = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
            TopBarView topbar = main.getWindow().getDecorView().findViewWithTag("main");
            assertEquals(TopBarView.ButtonType.OPEN_MENU, topbar.getButtonLeft());
        } finally {
            // Restores the previous default so later tests in the same JVM run under their usual
            // locale.
            Locale.setDefault(locale);
        }
    }
}
