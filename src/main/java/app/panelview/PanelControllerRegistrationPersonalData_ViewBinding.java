/*
 * Finds the personal data registration panel's views in a view tree and stores them in its fields.
 * unbind clears the same fields and nulls target, so a second call throws IllegalStateException.
 */
package app.panelview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;
import app.ux.widgets.WidgetInputField;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysarel.businesscomponents.registration.PromotionDetailsView;

public class PanelControllerRegistrationPersonalData_ViewBinding implements Unbinder {
  private PanelControllerRegistrationPersonalData target;

  public PanelControllerRegistrationPersonalData_ViewBinding(
      PanelControllerRegistrationPersonalData target, View source) {
    this.target = target;

    // The root layout and the scroll view holding the form have separate ids, and both must exist.
    target.root = Utils.findRequiredViewAsType(source, R.id.registration_content_root, "field 'root'", ConstraintLayout.class);
    target.containerContent = Utils.findRequiredViewAsType(source, R.id.registration_scroll_view, "field 'containerContent'", ScrollView.class);
    // The three text inputs share the WidgetInputField type and differ only by id, so swapping ids
    // in the layout would swap the fields without any error.
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", WidgetInputField.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", WidgetInputField.class);
    target.inputPromotionCode = Utils.findRequiredViewAsType(source, R.id.input_promotion_code, "field 'inputPromotionCode'", WidgetInputField.class);
    target.containerPromotionDetails = Utils.findRequiredViewAsType(source, R.id.container_promotion_details, "field 'containerPromotionDetails'", PromotionDetailsView.class);
    // The checkbox and its text are separate views, and the text must be a TextView of its own.
    target.checkBoxTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions, "field 'checkBoxTermsAndConditions'", CheckBox.class);
    target.checkBoxTermsAndConditionsText = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions_text, "field 'checkBoxTermsAndConditionsText'", TextView.class);
    // Submit is a PanelWidgetButton while login is a plain TextView, so the two are cast to
    // different classes.
    target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'buttonSubmit'", PanelWidgetButton.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", TextView.class);
    // Each typed lookup throws IllegalStateException, naming the field, if the id is missing or
    // the view has another class.
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PanelControllerRegistrationPersonalData target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set back to null here.
    target.root = null;
    target.containerContent = null;
    target.inputEmail = null;
    target.inputPassword = null;
    target.inputPromotionCode = null;
    target.containerPromotionDetails = null;
    target.checkBoxTermsAndConditions = null;
    target.checkBoxTermsAndConditionsText = null;
    target.buttonSubmit = null;
    target.buttonLogin = null;
    target.loadingIndicator = null;
  }
}
