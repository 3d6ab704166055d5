/*
 * Events get the shared EventBus from the application component when they are built, so that
 * component must be set before any event exists; post() sends a non-sticky event.
 */
package app;

import app.injection.ApplicationModule;

import java.io.Serializable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class AppEvent implements Serializable {

    @Inject
    protected EventBus bus;

    public AppEvent() {
        ApplicationModule.getComponent().inject(this);
    }

    public void post() {
        post(false);
    }

    public void post(boolean isSticky) {
        if (isSticky) {
            bus.postSticky(this);
        } else {
            // The check uses the runtime class, so a non-sticky event with no subscriber is
            // dropped silently.
            if (bus.hasSubscriberForEvent(this.getClass())) {
                bus.post(this);
            }
        }
    }
}
