/*
 * Places a call to the support hotline after obtaining the CALL_PHONE runtime permission. The
 * feature starts disabled. callServiceHotline dials directly once the feature is enabled, and
 * otherwise goes through enableFeature, whose onEnableFeature hook runs the permission-checked
 * dial through the generated dispatcher. A grant dials and reports setup finished, while a denial
 * shows a dialog with the number to dial by hand. Activity permission results must reach
 * onRequestPermissionsResult for the dispatcher to complete this flow.
 */
package app.features;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.ActivityAccessor;
import app.R;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.injection.ApplicationModule;
import app.model.Location;
import app.model.UserAccount;
import app.util.Util;
import app.view.SupportPromptHandler;

import javax.inject.Inject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CallFeature extends BaseFeature {

    @Inject protected Context context;
    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected CurrentUserViewModel currentUserViewModel;
    @Inject protected LocationDataProvider locationDataProvider;
    @Inject protected TextProvider textProvider;

    public CallFeature() {
        // Injection must come first, because the availability check below reads the injected
        // context.
        ApplicationModule.getComponent().inject(this);
        // Availability is a substring test on the configured support actions, so the hotline code
        // anywhere in that string makes the feature available.
        isAvailable = context.getString(R.string.config_support_alert_actions).contains(SupportPromptHandler.SupportAction.HOTLINE.getCode());
        isEnabled = false;
    }

    /**
     * The dispatcher runs this after CALL_PHONE is granted, and callServiceHotline also calls it
     * directly when the feature is enabled.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    protected void internalCallServiceHotline() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // NEW_TASK is required because the intent is started from the injected context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UserAccount user = currentUserViewModel.getCurrentUser();
        // The number URI is derived from the hotline resource, the current user and that user's
        // location.
        Uri callUri = Util.getSupportPhoneNumberUri(context.getString(R.string.tel_service_hotline), user, locationDataProvider.getUserLocation(user));

        intent.setData(callUri);
        context.startActivity(intent);
        finishFeatureSetup(true);
    }

    public void callServiceHotline() {
        if(isEnabled) {
            internalCallServiceHotline();
        } else {
            enableFeature(this.activityAccessor.getCurrentActivity());
        }
    }

    @Override
    protected void onEnableFeature() {
        // The dispatcher checks CALL_PHONE and either dials right away or asks for the permission,
        // sending the outcome to internalCallServiceHotline or onDenied.
        CallFeaturePermissionsDispatcher.internalCallServiceHotlineWithPermissionCheck(this);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    protected void onDenied() {
        UserAccount user = currentUserViewModel.getCurrentUser();
        Location userLocation = locationDataProvider.getUserLocation(user);
        // The dialog is shown on the current activity rather than the injected context, and its
        // only button just cancels it.
        new AlertDialog.Builder(this.activityAccessor.getCurrentActivity())
            .setMessage(textProvider.get(R.string.support_call_permission_not_granted).setServiceHotline(Util.getSupportPhoneNumber(context.getString(R.string.tel_service_hotline), user, userLocation)).toString())
            .setCancelable(true)
                .setNeutralButton(R.string.support_alert_button_confirm, (DialogInterface di, int i) -> {di.cancel();}).show();
    }

    /**
     * The activity must forward its permission results here. The dispatcher uses only the request
     * code and grant results, not the permission names.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CallFeaturePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
