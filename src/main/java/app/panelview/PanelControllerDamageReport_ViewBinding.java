/*
 * Connects each view field of a damage-report panel controller to its view in an inflated layout,
 * and later releases those references. The constructor looks up every field by id under the given
 * source view and keeps the controller. unbind then nulls the same fields and forgets the
 * controller, so it can succeed only once per binding.
 */
package app.panelview;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class PanelControllerDamageReport_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private PanelControllerDamageReport target;

  /**
   * Every lookup is required: a missing id, or a view of another class, makes the lookup throw
   * with the quoted field description in the message, so the layout must contain all listed ids.
   */
  public PanelControllerDamageReport_ViewBinding(PanelControllerDamageReport target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.damage_report_root, "field 'root'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.damage_report_scroll_view, "field 'scrollView'", ScrollView.class);
    target.layoutClickLayer = Utils.findRequiredViewAsType(source, R.id.damage_report_scroll_click_layer, "field 'layoutClickLayer'", LinearLayout.class);
    target.imageVehicle = Utils.findRequiredViewAsType(source, R.id.damage_report_vehicle_image, "field 'imageVehicle'", ImageView.class);
    target.textLicensePlate = Utils.findRequiredViewAsType(source, R.id.damage_report_vehicle_license_plate, "field 'textLicensePlate'", TextView.class);
    target.textVehicleType = Utils.findRequiredViewAsType(source, R.id.damage_report_vehicle_type, "field 'textVehicleType'", TextView.class);
    target.buttonDamageList = Utils.findRequiredViewAsType(source, R.id.damage_report_button_navigate_reports, "field 'buttonDamageList'", ConstraintLayout.class);
    target.textDamageCount = Utils.findRequiredViewAsType(source, R.id.damage_report_damage_count, "field 'textDamageCount'", TextView.class);
    target.iconNavigateDamageList = Utils.findRequiredViewAsType(source, R.id.damage_report_damage_count_navigate, "field 'iconNavigateDamageList'", ImageView.class);
    // The divider is bound as a plain View, so no class check applies to it.
    target.line = Utils.findRequiredView(source, R.id.damage_report_line, "field 'line'");
    target.issueCaption = Utils.findRequiredViewAsType(source, R.id.damage_report_issue_caption, "field 'issueCaption'", TextView.class);
    target.inputCommentBackground = Utils.findRequiredViewAsType(source, R.id.damage_report_comment_background, "field 'inputCommentBackground'", CardView.class);
    target.inputComment = Utils.findRequiredViewAsType(source, R.id.damage_report_comment, "field 'inputComment'", EditText.class);
    target.attachmentList = Utils.findRequiredViewAsType(source, R.id.damage_report_attachment_list, "field 'attachmentList'", LinearLayout.class);
    target.layoutAddPhoto = Utils.findRequiredViewAsType(source, R.id.damage_report_add_photo, "field 'layoutAddPhoto'", LinearLayout.class);
    target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.damage_report_button_submit, "field 'buttonSubmit'", PanelWidgetButton.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.damage_report_loading_indicator_container, "field 'loadingIndicator'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PanelControllerDamageReport target = this.target;
    // A second unbind fails here, because the first one already nulled the stored controller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the binding stops referring to the controller
    // even if a later step fails.
    this.target = null;

    // Nulling every view field lets the view tree be freed while the controller object lives on;
    // the controller must not touch these fields after unbind.
    target.root = null;
    target.scrollView = null;
    target.layoutClickLayer = null;
    target.imageVehicle = null;
    target.textLicensePlate = null;
    target.textVehicleType = null;
    target.buttonDamageList = null;
    target.textDamageCount = null;
    target.iconNavigateDamageList = null;
    target.line = null;
    target.issueCaption = null;
    target.inputCommentBackground = null;
    target.inputComment = null;
    target.attachmentList = null;
    target.layoutAddPhoto = null;
    target.buttonSubmit = null;
    target.loadingIndicator = null;
  }
}
