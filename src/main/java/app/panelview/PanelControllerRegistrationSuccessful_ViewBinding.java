/*
 * Connects the success panel's text view and close button to views found by id in a given root
 * view, and clears them again on unbind.
 */
package app.panelview;

import android.view.View;
import android.widget.TextView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerRegistrationSuccessful_ViewBinding implements Unbinder {
  private PanelControllerRegistrationSuccessful target;

  public PanelControllerRegistrationSuccessful_ViewBinding(
      PanelControllerRegistrationSuccessful target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.textRegistrationSuccessful = Utils.findRequiredViewAsType(source, R.id.text_registration_successful, "field 'textRegistrationSuccessful'", TextView.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'buttonClose'", PanelWidgetButton.class);
  }

  @Override
  public void unbind() {
    PanelControllerRegistrationSuccessful target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRegistrationSuccessful = null;
    target.buttonClose = null;
  }
}
