/*
 * Connects the six views the reservation summary panel uses (title, distance, price container,
 * cost, duration and close button) to views found by id in a root view, and releases them on
 * unbind.
 */
package app.panelview;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerReservationConclusion_ViewBinding implements Unbinder {
  private PanelControllerReservationConclusion target;

  public PanelControllerReservationConclusion_ViewBinding(
      PanelControllerReservationConclusion target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or of another type, so a layout missing any of the
    // six views fails here instead of at first use.
    target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_title, "field 'labelTitle'", TextView.class);
    target.labelDistance = Utils.findRequiredViewAsType(source, R.id.label_distance, "field 'labelDistance'", TextView.class);
    target.priceContainer = Utils.findRequiredViewAsType(source, R.id.reservation_conclusion_price_container, "field 'priceContainer'", RelativeLayout.class);
    target.labelCost = Utils.findRequiredViewAsType(source, R.id.label_cost, "field 'labelCost'", TextView.class);
    target.labelDuration = Utils.findRequiredViewAsType(source, R.id.label_duration, "field 'labelDuration'", TextView.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'buttonClose'", Button.class);
  }

  @Override
  public void unbind() {
    PanelControllerReservationConclusion target = this.target;
    // Unbinding twice is an error; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTitle = null;
    target.labelDistance = null;
    target.priceContainer = null;
    target.labelCost = null;
    target.labelDuration = null;
    target.buttonClose = null;
  }
}
