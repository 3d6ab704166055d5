/*
 * Binds the views and format strings of a reservation row holder. The constructor looks up each
 * view by resource id inside the row's root view and copies three format strings from that view's
 * resources into the holder. unbind later sets the view fields back to null. ButterKnife.bind on a
 * HolderReservation builds this binding, so the holder's fields are ready before its first
 * setModel call.
 */
package app.panelview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerReservationHistory$HolderReservation_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private PanelControllerReservationHistory.HolderReservation target;

  public PanelControllerReservationHistory$HolderReservation_ViewBinding(PanelControllerReservationHistory.HolderReservation target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the row layout, and the quoted text names the
    // field in that error. The typed lookups also fail when the found view has a different class.
    target.containerCollapsed = Utils.findRequiredView(source, R.id.container_collapsed, "field 'containerCollapsed'");
    target.containerExpanded = Utils.findRequiredView(source, R.id.container_expanded, "field 'containerExpanded'");
    target.iconExpansion = Utils.findRequiredViewAsType(source, R.id.icon_expansion, "field 'iconExpansion'", ImageView.class);
    target.labelVehicle = Utils.findRequiredViewAsType(source, R.id.label_vehicle, "field 'labelVehicle'", TextView.class);
    target.labelDate = Utils.findRequiredViewAsType(source, R.id.label_date, "field 'labelDate'", TextView.class);
    target.labelTime = Utils.findRequiredViewAsType(source, R.id.label_time, "field 'labelTime'", TextView.class);
    target.labelDuration = Utils.findRequiredViewAsType(source, R.id.label_duration, "field 'labelDuration'", TextView.class);
    target.containerCost = Utils.findRequiredViewAsType(source, R.id.reservation_history_price_container, "field 'containerCost'", LinearLayout.class);
    target.labelCost = Utils.findRequiredViewAsType(source, R.id.label_cost, "field 'labelCost'", TextView.class);
    target.labelDistance = Utils.findRequiredViewAsType(source, R.id.label_distance, "field 'labelDistance'", TextView.class);
    target.labelAddressStart = Utils.findRequiredViewAsType(source, R.id.label_address_start, "field 'labelAddressStart'", TextView.class);
    target.labelAddressEnd = Utils.findRequiredViewAsType(source, R.id.label_address_end, "field 'labelAddressEnd'", TextView.class);
    target.iconAddressEnd = Utils.findRequiredViewAsType(source, R.id.icon_address_end, "field 'iconAddressEnd'", ImageView.class);

    // The strings are read once per holder from the row view's own resources, not again on every
    // bind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.formatDateStr = res.getString(R.string.format_date);
    target.formatTimeStr = res.getString(R.string.format_time);
    target.formatDurationStr = res.getString(R.string.format_duration);
  }

  @Override
  public void unbind() {
    PanelControllerReservationHistory.HolderReservation target = this.target;
    // A second unbind fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared; the three format strings stay set on the holder.
    target.containerCollapsed = null;
    target.containerExpanded = null;
    target.iconExpansion = null;
    target.labelVehicle = null;
    target.labelDate = null;
    target.labelTime = null;
    target.labelDuration = null;
    target.containerCost = null;
    target.labelCost = null;
    target.labelDistance = null;
    target.labelAddressStart = null;
    target.labelAddressEnd = null;
    target.iconAddressEnd = null;
  }
}
