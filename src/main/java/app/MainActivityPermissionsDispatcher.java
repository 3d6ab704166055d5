/*
 * Gates two MainActivity actions behind ACCESS_FINE_LOCATION: each runs at once if the permission
 * is held, and otherwise a request is started and the action resumes from
 * onRequestPermissionsResult, which MainActivity forwards. For position updates the resume flag is
 * kept in a static pending request that holds the activity only weakly and is cleared after the
 * result; the app-start tracking has no arguments and needs no pending state. A denial, whether a
 * rationale should be shown or not, calls onDeniedLocationPermission.
 */
package app;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * Static and so shared across activity instances; set when a request is launched and reset to
     * null after its result.
     */
    private static GrantableRequest PENDING_SETPOSITIONUPDATESENABLED;
    /**
     * The request codes 4 and 5 tell the two flows apart when the result arrives.
     */
    private static final int REQUEST_SETPOSITIONUPDATESENABLED = 4;
    private static final String[] PERMISSION_SETPOSITIONUPDATESENABLED = {"android.permission.ACCESS_FINE_LOCATION"};
    private static final int REQUEST_TRACKAPPGOTACTIVE = 5;
    private static final String[] PERMISSION_TRACKAPPGOTACTIVE = {"android.permission.ACCESS_FINE_LOCATION"};

    private MainActivityPermissionsDispatcher() {}

    static void setPositionUpdatesEnabledWithPermissionCheck(MainActivity target, boolean resume) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETPOSITIONUPDATESENABLED)) {
            target.setPositionUpdatesEnabled(resume);
        } else {
            // A second request before the first result replaces this pending request.
            PENDING_SETPOSITIONUPDATESENABLED = new MainActivitySetPositionUpdatesEnabledPermissionRequest(target, resume);
            ActivityCompat.requestPermissions(target, PERMISSION_SETPOSITIONUPDATESENABLED, REQUEST_SETPOSITIONUPDATESENABLED);
        }
    }

    static void trackAppGotActiveWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TRACKAPPGOTACTIVE)) {
            target.trackAppGotActive();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TRACKAPPGOTACTIVE, REQUEST_TRACKAPPGOTACTIVE);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETPOSITIONUPDATESENABLED: {
                // On a grant, the pending request calls setPositionUpdatesEnabled with the resume
                // flag stored at request time.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SETPOSITIONUPDATESENABLED != null) {
                        PENDING_SETPOSITIONUPDATESENABLED.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETPOSITIONUPDATESENABLED)) {
                    target.onDeniedLocationPermission();
                } else {
                    target.onDeniedLocationPermission();
                }
                // Cleared whatever the outcome.
                PENDING_SETPOSITIONUPDATESENABLED = null;
                break;
            }
            case REQUEST_TRACKAPPGOTACTIVE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.trackAppGotActive();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TRACKAPPGOTACTIVE)) {
                    target.onDeniedLocationPermission();
                } else {
                    target.onDeniedLocationPermission();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * proceed re-requests the permission, cancel reports a denial and grant enables updates; each
     * does nothing once the activity has been collected.
     */
    private static final class MainActivitySetPositionUpdatesEnabledPermissionRequest implements GrantableRequest {
        private final boolean resume;
        /**
         * A weak reference, so the static pending field does not keep the activity reachable.
         */
        private final WeakReference<MainActivity> weakTarget;

        private MainActivitySetPositionUpdatesEnabledPermissionRequest(MainActivity target, boolean resume) {
            this.weakTarget = new WeakReference<MainActivity>(target);
            this.resume = resume;
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SETPOSITIONUPDATESENABLED, REQUEST_SETPOSITIONUPDATESENABLED);
        }

        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.onDeniedLocationPermission();
        }

        @Override
        public void grant() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.setPositionUpdatesEnabled(resume);
        }
    }
}
