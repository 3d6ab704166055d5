package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action once after a burst of invocations: each invoke restarts the delay, so only the
 * last of several quick calls gets through. Runs on the main thread.
 */
public class InvocationLimiter {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable action;
    private final int delayMillis;

    public InvocationLimiter(Runnable action, int delayMillis) {
        this.action = action;
        this.delayMillis = delayMillis;
    }

    public void invoke() {
        handler.removeCallbacks(action);
        handler.postDelayed(action, delayMillis);
    }
}
