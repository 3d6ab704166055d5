/*
 * Binds the reservation history panel's RecyclerView from a view tree and clears it in unbind,
 * which throws if called again.
 */
package app.panelview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerReservationHistory_ViewBinding implements Unbinder {
  private PanelControllerReservationHistory target;

  public PanelControllerReservationHistory_ViewBinding(PanelControllerReservationHistory target,
      View source) {
    this.target = target;

    // The view is found under the recycler_view id and must be a RecyclerView, or
    // IllegalStateException is thrown.
    target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelControllerReservationHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
