/*
 * Finds the card registration panel's views in a view tree, stores them in its fields, and clears
 * them in unbind. Views come both from the app's own classes and from component libraries. The
 * layout must declare these ids with matching view types, or construction throws.
 */
package app.panelview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysarel.businesscomponents.payment.PaymentButton;
import com.sysarel.customcomponents.button.FleetFloatingButton;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;

public class PanelControllerRegistrationCardData_ViewBinding implements Unbinder {
  private PanelControllerRegistrationCardData target;

  public PanelControllerRegistrationCardData_ViewBinding(
      PanelControllerRegistrationCardData target, View source) {
    this.target = target;

    // findRequiredViewAsType casts to the given class; a mismatch or an absent id throws
    // IllegalStateException with the field name.
    target.root = Utils.findRequiredViewAsType(source, R.id.registration_card_content_root, "field 'root'", ConstraintLayout.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.registration_card_button_back, "field 'buttonBack'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", FleetLoadingView.class);
    // The card entry widget and the payment button are separate views, and each is required.
    target.widgetCardPaymentRegistration = Utils.findRequiredViewAsType(source, R.id.widget_card_registration, "field 'widgetCardPaymentRegistration'", PanelWidgetCardPaymentRegistration.class);
    target.paymentButton = Utils.findRequiredViewAsType(source, R.id.paymentButton, "field 'paymentButton'", PaymentButton.class);
    // The two separators are plain Views, so only their presence is checked.
    target.leftSeparator = Utils.findRequiredView(source, R.id.leftSeparator, "field 'leftSeparator'");
    target.rightSeparator = Utils.findRequiredView(source, R.id.rightSeparator, "field 'rightSeparator'");
    target.separatorText = Utils.findRequiredViewAsType(source, R.id.separatorText, "field 'separatorText'", TextView.class);
    target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'buttonSubmit'", FleetFloatingButton.class);
  }

  @Override
  public void unbind() {
    PanelControllerRegistrationCardData target = this.target;
    // A second unbind throws, since the first one sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the panel's references to these views.
    target.root = null;
    target.buttonBack = null;
    target.loadingView = null;
    target.widgetCardPaymentRegistration = null;
    target.paymentButton = null;
    target.leftSeparator = null;
    target.rightSeparator = null;
    target.separatorText = null;
    target.buttonSubmit = null;
  }
}
