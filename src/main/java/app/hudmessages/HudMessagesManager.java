package app.hudmessages;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Queue of heads-up messages. A dashboard view on screen shows them one after another; while none
 * is on screen they wait, the oldest being dropped beyond MAX_PENDING.
 */
public class HudMessagesManager {

    interface Display {
        void onMessagePosted();
    }

    private static final int MAX_PENDING = 5;

    private final Deque<HudMessageContentInfo> pending = new ArrayDeque<>();
    private Display display;

    public synchronized void post(HudMessageContentInfo message) {
        if (message == null || message.text == null) {
            return;
        }
        pending.addLast(message);
        while (pending.size() > MAX_PENDING) {
            pending.removeFirst();
        }
        if (display != null) {
            display.onMessagePosted();
        }
    }

    /** The next message to show, or null. */
    synchronized HudMessageContentInfo poll() {
        return pending.pollFirst();
    }

    synchronized void setDisplay(Display display) {
        this.display = display;
        if (display != null && !pending.isEmpty()) {
            display.onMessagePosted();
        }
    }
}
