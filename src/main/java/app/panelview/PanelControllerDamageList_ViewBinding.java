/*
 * Looks up the damage list and its report button in a view tree and stores them in the panel's
 * fields. unbind sets those fields back to null and works once per binding.
 */
package app.panelview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerDamageList_ViewBinding implements Unbinder {
  private PanelControllerDamageList target;

  public PanelControllerDamageList_ViewBinding(PanelControllerDamageList target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException here, with the field
    // name in the message.
    target.damageList = Utils.findRequiredViewAsType(source, R.id.damageList, "field 'damageList'", RecyclerView.class);
    target.damageListButtonReport = Utils.findRequiredViewAsType(source, R.id.damageListButtonReport, "field 'damageListButtonReport'", PanelWidgetButton.class);
  }

  @Override
  public void unbind() {
    PanelControllerDamageList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.damageList = null;
    target.damageListButtonReport = null;
  }
}
