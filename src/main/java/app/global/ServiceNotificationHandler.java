/*
 * Shows the first service notification of a ServiceNotificationResponse as a bottom popup over the
 * current activity and handles its two buttons. The handler injects itself and registers on the
 * bus when constructed. Dismiss or read more tracks the action, closes the popup and unregisters
 * from the bus, so no response arriving after that is handled. Read more opens the notification's
 * URL either as an in-app web panel (prefix InApp:) or through an external ACTION_VIEW intent.
 */
package app.global;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ActivityAccessor;
import app.ServiceNotificationPopup;
import app.communication.responses.ServiceNotificationResponse;
import app.injection.ApplicationModule;
import app.model.ServiceNotification;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;
import app.tracking.TrackingManager;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ServiceNotificationHandler {

    @Inject
    protected EventBus bus;
    @Inject
    protected TrackingManager trackingManager;
    @Inject
    protected ActivityAccessor activityAccessor;

    /**
     * Holds the popup currently shown. It is set when a response arrives and cleared in
     * closeAlert.
     */
    private Dialog alertDialog;

    public ServiceNotificationHandler() {
        super();
        // Injection must come before register, because bus is one of the injected fields.
        ApplicationModule.getComponent().inject(this);
        bus.register(this);
    }

    /**
     * Delivered on the main thread because the handler creates and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceNotificationResponse(ServiceNotificationResponse response) {
        AppCompatActivity activeActivity = activityAccessor.getCurrentActivity();
        // Nothing is shown with no current activity or an empty list. Entries after the first are
        // not shown.
        if (activeActivity != null && response.serviceNotificationList.size() > 0) {
            ServiceNotification notification = response.serviceNotificationList.get(0);
            alertDialog = new ServiceNotificationPopup(activeActivity, notification, new ServiceNotificationPopup.Listener() {

                @Override
                public void onDismiss(Dialog dialog) {
                    trackingManager.trackNotificationDismissed(String.valueOf(notification.getNotificationId()));
                    closeAlert(dialog);
                }

                @Override
                public void onReadMore(Dialog dialog) {
                    trackingManager.trackNotificationReadMore(String.valueOf(notification.getNotificationId()));
                    // openWeb starts its intent from alertDialog's context, so the field is set to
                    // this dialog first.
                    alertDialog = dialog;
                    // Must run before closeAlert, which sets alertDialog to null.
                    openWeb(notification.getDestinationURL());
                    closeAlert(dialog);
                }
            });
            alertDialog.show();

            // After show(), the window is stretched to full width, pinned to the bottom and given
            // a transparent background.
            Window window = alertDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wlp);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    private void closeAlert(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        alertDialog = null;
        // After this, ServiceNotificationResponse events no longer reach this instance.
        bus.unregister(this);
    }


    private void openWeb(String url) {
        // Example: "InApp:page" posts an EventShow with a PanelControllerWeb for "page". A URL
        // without the prefix is opened by an external viewer. replace removes every occurrence of
        // "InApp:", not only the leading one.
        Boolean isInApp = url.startsWith("InApp:");

        String noPrefixUrl = url.replace("InApp:", "");

        if(isInApp) {
            bus.post(new PanelFragment.EventShow(new PanelControllerWeb(noPrefixUrl)));
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(noPrefixUrl));
                alertDialog.getContext().startActivity(intent);
            } catch (ActivityNotFoundException | NullPointerException e) {
                Timber.e(e);
            }
        }

    }
}
