/*
 * Shows a service notification as a dialog with a title, a message, an optional banner image and
 * an optional read-more button. Both button actions are passed to a Listener, which chooses what
 * happens next. Dismissing the dialog cancels the banner's image load.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.model.ServiceNotification;
import app.panelview.PanelWidgetButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

public class ServiceNotificationPopup extends Dialog {

  private Activity activity;
  private Listener listener;
  private ServiceNotification notification;

  public ServiceNotificationPopup(@NonNull Activity activity, ServiceNotification notification,
      Listener listener) {
    super(activity);

    this.activity = activity;
    this.listener = listener;
    this.notification = notification;
  }

  @BindView(R.id.banner_image)
  protected ImageView banner;

  @BindView(R.id.title_label)
  protected TextView titleLabel;

  @BindView(R.id.message_label)
  protected TextView messageLabel;

  @BindView(R.id.alert_button_close)
  protected PanelWidgetButton buttonClose;

  @BindView(R.id.alert_button_read_more)
  protected PanelWidgetButton buttonMore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because Android rejects window feature requests once
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.service_notification_popup);
    // Binding needs the content view set first, because the views are looked up in this dialog's
    // window.
    ButterKnife.bind(this);

    // The banner is hidden unless the image URL differs from the literal text "null".
    // getImageURL() and getDestinationURL() must not return null, because equals is called on
    // their results.
    if (!notification.getImageURL().equals("null")) {
      banner.setVisibility(View.VISIBLE);
      Glide.with(activity).load(notification.getImageURL()).into(banner);
    }
    titleLabel.setText(notification.getTitle());
    messageLabel.setText(notification.getMessage());

    buttonClose.setDisplayMode(PanelWidgetButton.DisplayMode.CLOSE);
    buttonMore.setDisplayMode(PanelWidgetButton.DisplayMode.PRIMARY);
    // The close button only notifies the listener and does not dismiss the dialog itself. The
    // listener has to call dismiss().
    buttonClose.setOnClickListener(v -> listener.onDismiss(this));

    // The read-more button gets a click handler only when the destination URL is not empty.
    // Otherwise it keeps the visibility set in the layout.
    if (!notification.getDestinationURL().equals("")) {
      buttonMore.setVisibility(View.VISIBLE);
      buttonMore.setOnClickListener(v -> listener.onReadMore(this));
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Clears the Glide request for the banner after dismissal, so an image that is still loading
    // is not delivered to a view that is no longer shown.
    Glide.with(getContext()).clear(banner);
  }

  public interface Listener {

    void onDismiss(Dialog dialog);

    void onReadMore(Dialog dialog);
  }
}
