/*
 * Binds the single next button of the QR intro panel from a view tree and clears it again in
 * unbind, which throws if called twice.
 */
package app.panelview;

import android.view.View;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerQrIntro_ViewBinding implements Unbinder {
  private PanelControllerQrIntro target;

  public PanelControllerQrIntro_ViewBinding(PanelControllerQrIntro target, View source) {
    this.target = target;

    // The button is fetched as a plain View, so only a missing id throws.
    target.buttonNext = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext'");
  }

  @Override
  public void unbind() {
    PanelControllerQrIntro target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNext = null;
  }
}
