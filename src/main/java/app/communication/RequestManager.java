package app.communication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the URLs of the requests that are running, so that views can show activity for the
 * requests they care about. Every change is posted on the bus as an EventRunningRequestsChanged.
 */
public class RequestManager {

    private final EventBus bus;
    // A URL appears once per running request, so two equal requests need two unregisters.
    private final List<String> runningRequests = new ArrayList<>();

    public RequestManager(EventBus bus) {
        this.bus = bus;
    }

    public void registerRunningRequest(String url) {
        synchronized (runningRequests) {
            runningRequests.add(url);
        }
        bus.post(new EventRunningRequestsChanged(url, true));
    }

    public void unregisterRunningRequest(String url) {
        synchronized (runningRequests) {
            runningRequests.remove(url);
        }
        bus.post(new EventRunningRequestsChanged(url, false));
    }

    /**
     * True while a running request's URL contains the signature (e.g. a sub path such as
     * "/reservations/end").
     */
    public boolean isRequestRunning(String urlSignature) {
        synchronized (runningRequests) {
            for (String url : runningRequests) {
                if (url.contains(urlSignature)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Posted from the thread that registered or unregistered the request.
     */
    public static class EventRunningRequestsChanged {
        public final String url;
        public final boolean isRunning;

        public EventRunningRequestsChanged(String url, boolean isRunning) {
            this.url = url;
            this.isRunning = isRunning;
        }
    }
}
