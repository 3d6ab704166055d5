/*
 * Fills the login panel's view fields from a view tree in the constructor and clears them in
 * unbind. The target reference is the only state, and a second unbind throws because the first one
 * nulls it.
 */
package app.panelview;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerLogin_ViewBinding implements Unbinder {
  private PanelControllerLogin target;

  public PanelControllerLogin_ViewBinding(PanelControllerLogin target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when its id is absent or, for typed lookups, when
    // the view has another class.
    target.containerContent = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'containerContent'", ScrollView.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", PanelWidgetInput.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", PanelWidgetInput.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", Button.class);
    // buttonRegister is taken as a plain View, so no type check happens for it.
    target.buttonRegister = Utils.findRequiredView(source, R.id.button_register, "field 'buttonRegister'");
    target.buttonRecoverPassword = Utils.findRequiredViewAsType(source, R.id.button_recover_password, "field 'buttonRecoverPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelControllerLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes any later unbind hit the check above.
    this.target = null;

    target.containerContent = null;
    target.inputEmail = null;
    target.inputPassword = null;
    target.buttonLogin = null;
    target.buttonRegister = null;
    target.buttonRecoverPassword = null;
  }
}
