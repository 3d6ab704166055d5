package com.sysarel.customcomponents;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/** Host for the widgets under test: a resumed AppCompatActivity with a Material theme. */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    static TestActivity start() {
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    /** Adds the view to the content and runs the main looper for the given time. */
    <T extends View> T show(T view) {
        ((ViewGroup) findViewById(android.R.id.content)).addView(view);
        idle(50);
        return view;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
