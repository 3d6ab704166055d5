package app.global;

import app.injection.ApplicationModule;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an OnTick on the bus once a second while ticking is enabled, so countdowns and other
 * time-based displays can refresh.
 */
public class TimeManager {

    private static final long TICK_INTERVAL_MS = 1000;

    @Inject
    protected EventBus bus;

    private Disposable ticks;

    public TimeManager() {
        ApplicationModule.getComponent().inject(this);
    }

    /**
     * Enabling twice keeps the one running ticker.
     */
    public synchronized void setTickEnabled(boolean enabled) {
        if (enabled && ticks == null) {
            ticks = Observable.interval(TICK_INTERVAL_MS, TimeUnit.MILLISECONDS)
                    .subscribe(tick -> bus.post(new OnTick(System.currentTimeMillis())));
        } else if (!enabled && ticks != null) {
            ticks.dispose();
            ticks = null;
        }
    }

    /**
     * Posted from a background thread; subscribers choose their thread mode.
     */
    public static class OnTick {
        public final long timeMillis;

        OnTick(long timeMillis) {
            this.timeMillis = timeMillis;
        }
    }
}
