package app.util.ui;

import android.content.Context;

import app.communication.RequestManager;
import app.injection.ApplicationModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tells its listener when requests with one of the monitored URL signatures start or all end, so
 * a screen can show it is busy. The listener is held weakly: once it is gone, monitoring stops.
 */
public class RequestActivityIndicatorController {

    public interface Listener {
        void onActivityStateChanged(boolean isRequestingActivity);
    }

    @Inject protected Context context;
    @Inject protected EventBus bus;
    @Inject protected RequestManager requestManager;

    private final WeakReference<Listener> listener;
    private final List<String> urlSignatures = new ArrayList<>();
    private boolean isActive;

    public RequestActivityIndicatorController(Listener listener) {
        ApplicationModule.getComponent().inject(this);
        this.listener = new WeakReference<>(listener);
    }

    /**
     * @param urlSignatureRes A string resource with a part of the URLs to follow, e.g. a sub path.
     */
    public RequestActivityIndicatorController setUrlSignatureToMonitor(int urlSignatureRes) {
        urlSignatures.add(context.getString(urlSignatureRes));
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        update();
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunningRequestsChanged(RequestManager.EventRunningRequestsChanged event) {
        update();
    }

    private void update() {
        Listener current = listener.get();
        if (current == null) {
            bus.unregister(this);
            return;
        }
        boolean active = false;
        for (String signature : urlSignatures) {
            active |= requestManager.isRequestRunning(signature);
        }
        if (active != isActive) {
            isActive = active;
            current.onActivityStateChanged(active);
        }
    }
}
