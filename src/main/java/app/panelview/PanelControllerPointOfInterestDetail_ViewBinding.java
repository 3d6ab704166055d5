/*
 * Binds the detail controller's five view fields to views looked up by id under a given root view,
 * and clears them again on unbind. All lookups happen at once in the constructor, so a missing id
 * or a view of the wrong type fails there, and the quoted field name identifies the failing field.
 * Binding is one-shot: unbind drops the target reference and cannot be repeated.
 */
package app.panelview;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.R;
import app.util.ui.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerPointOfInterestDetail_ViewBinding implements Unbinder {
  private PanelControllerPointOfInterestDetail target;

  public PanelControllerPointOfInterestDetail_ViewBinding(
      PanelControllerPointOfInterestDetail target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.points_of_interest_detail_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.points_of_interest_detail_title, "field 'title'", CustomTextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.points_of_interest_detail_address, "field 'address'", CustomTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.points_of_interest_detail_description, "field 'description'", CustomTextView.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.points_of_interest_detail_button_back, "field 'buttonBack'", CardView.class);
  }

  @Override
  public void unbind() {
    PanelControllerPointOfInterestDetail target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the views, so the controller no longer holds on to the
    // old view tree.
    target.image = null;
    target.title = null;
    target.address = null;
    target.description = null;
    target.buttonBack = null;
  }
}
