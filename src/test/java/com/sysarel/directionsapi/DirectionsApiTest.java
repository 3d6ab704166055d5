/*
 * Robolectric tests of DirectionsAPI route lookups against a local FleetBackend. The backend
 * starts on port 8089 once for the class and stops after it. Each test first sets the key through
 * DirectionsApiInjector, then builds a fresh DirectionsAPI and blocks on the result. A known key
 * gives a route whose end points are the requested coordinates. An unknown key makes the call
 * throw, and ErrorHandler turns that failure into the server's message.
 */
package com.sysarel.directionsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.sysarel.directionsapi.api.DirectionsAPI;
import com.sysarel.directionsapi.common.ErrorHandler;
import com.sysarel.directionsapi.di.DirectionsApiInjector;
import com.sysarel.directionsapi.model.Location;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.FleetBackend;

/** Routes through DirectionsAPI against the directions stand-in on port 8089. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectionsApiTest {

    private static FleetBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = FleetBackend.start(8089);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void routesBetweenTwoPoints() {
        DirectionsApiInjector.INSTANCE.init("lindenfeld-directions-key");
        List<Location> route = new DirectionsAPI().getDirections().getRouteCoordinates(50.2, 10.2, 50.205, 10.21).blockingGet();
        assertEquals(new Location(50.2, 10.2), route.get(0));
        assertEquals(new Location(50.205, 10.21), route.get(route.size() - 1));
        // For these coordinates the route has four points, and both end points count among them.
        assertEquals(4, route.size());
    }

    @Test
    public void unknownKeyGivesServerMessage() throws Exception {
        DirectionsApiInjector.INSTANCE.init("no-such-key");
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> new DirectionsAPI().getDirections().getRouteCoordinates(50.2, 10.2, 50.205, 10.21).blockingGet());
        // A null default is passed, so the asserted text must come from the server's response
        // body.
        assertEquals("Missing or unknown api-key", ErrorHandler.INSTANCE.handleResponse(error, null).getError());
    }
}
