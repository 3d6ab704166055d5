/*
 * Runs the hotline call behind the CALL_PHONE runtime permission. The check method calls at once
 * when the permission is granted, and otherwise asks the fragment to request it. The target's
 * result handling must then pass the answer to onRequestPermissionsResult.
 */
package app.features;

import permissions.dispatcher.PermissionUtils;

final class CallFeaturePermissionsDispatcher {
    private static final int REQUEST_INTERNALCALLSERVICEHOTLINE = 1;
    private static final String[] PERMISSION_INTERNALCALLSERVICEHOTLINE = {"android.permission.CALL_PHONE"};

    private CallFeaturePermissionsDispatcher() {}

    static void internalCallServiceHotlineWithPermissionCheck(CallFeature target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_INTERNALCALLSERVICEHOTLINE)) {
            target.internalCallServiceHotline();
        } else {
            target.requestPermissions(PERMISSION_INTERNALCALLSERVICEHOTLINE, REQUEST_INTERNALCALLSERVICEHOTLINE);
        }
    }

    static void onRequestPermissionsResult(CallFeature target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INTERNALCALLSERVICEHOTLINE: {
                // Places the call only when every returned grant result is granted; otherwise
                // onDenied runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.internalCallServiceHotline();
                } else {
                    target.onDenied();
                }
                break;
            }
            // Answers to other request codes are ignored.
            default: {
                break;
            }
        }
    }
}
