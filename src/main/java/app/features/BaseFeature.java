package app.features;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A feature that needs an activity, e.g. to ask for a runtime permission. It works as a headless
 * fragment: enableFeature attaches it to the activity and then runs onEnableFeature, where the
 * feature asks for what it needs; permission results come back to onRequestPermissionsResult.
 */
public abstract class BaseFeature extends Fragment {

    /**
     * Whether the feature is offered at all (set by the subclass).
     */
    protected boolean isAvailable;

    /**
     * Whether the setup succeeded, so the feature can run without asking again.
     */
    protected boolean isEnabled;

    /**
     * Does nothing for an unavailable feature or without an activity.
     */
    protected void enableFeature(FragmentActivity activity) {
        if (!isAvailable || activity == null) {
            return;
        }
        if (getActivity() != activity) {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
            }
            activity.getSupportFragmentManager().beginTransaction()
                    .add(this, getClass().getName())
                    .commitNowAllowingStateLoss();
        }
        onEnableFeature();
    }

    /**
     * Runs once the feature is attached to the activity.
     */
    protected abstract void onEnableFeature();

    protected void finishFeatureSetup(boolean success) {
        isEnabled = success;
    }
}
