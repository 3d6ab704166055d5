/*
 * Hosts views in a Robolectric activity for tests: start creates the activity through its
 * lifecycle, show adds a view to the content frame and advances the main looper 50 ms, and until
 * alternates advancing the main looper with real sleeps until a condition holds, failing after 15
 * seconds.
 */
package com.sysarel.businesscomponents;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Hosts the views and dialogs under test. */
public class HostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme goes before super.onCreate, because AppCompat reads it there.
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    static HostActivity start() {
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    <T extends View> T show(T view) {
        ((ViewGroup) findViewById(android.R.id.content)).addView(view);
        idle(50);
        return view;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; requests to the backend run meanwhile. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            // fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) fail("Timed out");
            idle(20);
            try {
                // idle only advances the looper's clock, so this real sleep lets work on other
                // threads progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
