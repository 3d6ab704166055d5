/*
 * Finds the main menu panel's views in a view tree and stores them in its fields. unbind nulls the
 * same fields and the target, so it may run only once per binding.
 */
package app.panelview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerMainMenu_ViewBinding implements Unbinder {
  private PanelControllerMainMenu target;

  public PanelControllerMainMenu_ViewBinding(PanelControllerMainMenu target, View source) {
    this.target = target;

    // Header, footer, share button and powered-by container are fetched as plain Views without a
    // type check. The other views are cast and throw IllegalStateException on a mismatch.
    target.menuHeader = Utils.findRequiredView(source, R.id.menu_header, "field 'menuHeader'");
    target.menuFooter = Utils.findRequiredView(source, R.id.menu_footer, "field 'menuFooter'");
    target.buttonList = Utils.findRequiredViewAsType(source, R.id.button_list, "field 'buttonList'", RecyclerView.class);
    target.greeting = Utils.findRequiredViewAsType(source, R.id.greeting, "field 'greeting'", TextView.class);
    target.credit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'credit'", TextView.class);
    target.buttonShare = Utils.findRequiredView(source, R.id.button_share, "field 'buttonShare'");
    // The powered-by container, its logo and its label are each looked up on their own, so all
    // three ids must exist in the layout.
    target.poweredBy = Utils.findRequiredView(source, R.id.container_powered_by, "field 'poweredBy'");
    target.logoPoweredBy = Utils.findRequiredViewAsType(source, R.id.logo_powered_by, "field 'logoPoweredBy'", ImageView.class);
    target.labelPoweredBy = Utils.findRequiredViewAsType(source, R.id.label_powered_by, "field 'labelPoweredBy'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelControllerMainMenu target = this.target;
    // Guards against a second unbind after the first one has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuHeader = null;
    target.menuFooter = null;
    target.buttonList = null;
    target.greeting = null;
    target.credit = null;
    target.buttonShare = null;
    target.poweredBy = null;
    target.logoPoweredBy = null;
    target.labelPoweredBy = null;
  }
}
