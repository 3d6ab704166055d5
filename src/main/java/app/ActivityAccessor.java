package app;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Gives singletons access to the activity in front. MainActivity registers itself on every resume.
 * The activity is held weakly, so a destroyed activity is not kept alive here.
 */
public class ActivityAccessor {

    /**
     * Id of a vehicle to show once the main screen is ready (set by deep links); null for none.
     */
    public Integer vehicleId;

    private WeakReference<AppCompatActivity> currentActivity = new WeakReference<>(null);

    public AppCompatActivity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(AppCompatActivity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
