/*
 * Finds the tutorial panel's page indicator, pager, buttons and login container in a view tree and
 * stores them in its fields. unbind clears them and the target, so it runs only once.
 */
package app.panelview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.R;
import app.view.PageIndicator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerTutorial_ViewBinding implements Unbinder {
  private PanelControllerTutorial target;

  public PanelControllerTutorial_ViewBinding(PanelControllerTutorial target, View source) {
    this.target = target;

    // Lookups are cast to PageIndicator, ViewPager or PanelWidgetButton as declared, and a
    // mismatch throws IllegalStateException.
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_page, "field 'pageIndicator'", PageIndicator.class);
    target.buttonRegister = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'buttonRegister'", PanelWidgetButton.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", PanelWidgetButton.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'buttonNext'", PanelWidgetButton.class);
    // containerLogin only has to exist; it is not required to be of any given class.
    target.containerLogin = Utils.findRequiredView(source, R.id.container_login, "field 'containerLogin'");
    target.containerPages = Utils.findRequiredViewAsType(source, R.id.container_pages, "field 'containerPages'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PanelControllerTutorial target = this.target;
    // A repeated unbind fails here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageIndicator = null;
    target.buttonRegister = null;
    target.buttonLogin = null;
    target.buttonNext = null;
    target.containerLogin = null;
    target.containerPages = null;
  }
}
