/*
 * A command-line entry that runs the single Robolectric test Run through JUnitCore against a
 * FleetBackend on port 8089. Options travel as system properties because JUnitCore creates Run
 * itself and passes it no arguments. After the run the backend is stopped, every failure trace is
 * printed, and the exit code is 0 on success and 1 otherwise.
 */
package app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.backend.FleetBackend;

/**
 * Starts the program the way its host does: the backend stand-in, then the app from the launcher
 * intent under Robolectric. Prints the texts visible on the main screen and writes a screenshot.
 * Arguments: [deep link]. Screenshot path: -Dscreenshot=... (default target/screenshot.png).
 */
public class AppLauncher {
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            // The deep link is stored as a property, since the test class has no other way to
            // receive it.
            System.setProperty("deepLink", args[0]);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        FleetBackend backend = FleetBackend.start(8089);
        // Runs synchronously; test failures are collected in the result rather than thrown, so the
        // backend is stopped afterwards.
        Result result = JUnitCore.runClasses(Run.class);
        backend.stop();
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
            String deepLink = System.getProperty("deepLink");
            if (deepLink != null) {
                // With a deep link, the intent becomes a VIEW intent with that URI but keeps the
                // launcher category and the LaunchActivity target.
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(deepLink));
            }
            MainActivity main = AppStartTest.launch(intent);
            View root = main.getWindow().getDecorView();
            printTexts(root);
            // The bitmap takes the size of the laid-out window; a width or height of zero would
            // make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String path = System.getProperty("screenshot", "target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(path)) {
                // PNG is lossless, so the quality argument of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + path);
        }

        private static void printTexts(View view) {
            // A hidden view hides its whole subtree, so nothing under it is printed.
            if (!view.isShown()) {
                return;
            }
            // Buttons and input fields are TextViews too, so their non-empty texts are printed as
            // well, in depth-first order.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
