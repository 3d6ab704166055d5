/*
 * Binds the popup's five view fields, each checked against its expected class, and clears them on
 * unbind. The single-argument constructor searches the dialog's window. The two-argument
 * constructor searches any given root view.
 */
package app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.panelview.PanelWidgetButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceNotificationPopup_ViewBinding implements Unbinder {
  private ServiceNotificationPopup target;

  @UiThread
  public ServiceNotificationPopup_ViewBinding(ServiceNotificationPopup target) {
    // getWindow() must already have its content set, which means this can only run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceNotificationPopup_ViewBinding(ServiceNotificationPopup target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not of the given class. With a
    // custom button class, a layout that uses a different widget for that id fails here.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'banner'", ImageView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'titleLabel'", TextView.class);
    target.messageLabel = Utils.findRequiredViewAsType(source, R.id.message_label, "field 'messageLabel'", TextView.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.alert_button_close, "field 'buttonClose'", PanelWidgetButton.class);
    target.buttonMore = Utils.findRequiredViewAsType(source, R.id.alert_button_read_more, "field 'buttonMore'", PanelWidgetButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceNotificationPopup target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released while the dialog object itself is still
    // held.
    target.banner = null;
    target.titleLabel = null;
    target.messageLabel = null;
    target.buttonClose = null;
    target.buttonMore = null;
  }
}
