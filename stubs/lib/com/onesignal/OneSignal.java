// Stands in for com.onesignal.OneSignal of the OneSignal SDK 3.x (com.onesignal:OneSignal), which
// is served but can't be used here (its POM needs firebase-messaging <= 17.3.99 and the support
// library). Only the members the app calls; nothing is sent, the state stays in this process.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Push registration: the settings given at start-up, the subscription and the user's tags.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    private static final Map<String, String> tags = new HashMap<>();
    private static boolean subscribed = true;
    private static Builder settings;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void deleteTag(String key) {
        tags.remove(key);
    }

    public static synchronized void setSubscription(boolean enable) {
        subscribed = enable;
    }

    public static class Builder {
        private final Context context;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public void init() {
            synchronized (OneSignal.class) {
                settings = this;
            }
        }
    }
}
