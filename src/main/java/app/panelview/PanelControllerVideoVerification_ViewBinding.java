/*
 * Binds the four layout views of PanelControllerVideoVerification by id when constructed, and
 * unbind sets those fields to null again. One binding object serves a single bind and unbind
 * cycle.
 */
package app.panelview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerVideoVerification_ViewBinding implements Unbinder {
  private PanelControllerVideoVerification target;

  public PanelControllerVideoVerification_ViewBinding(PanelControllerVideoVerification target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has a different type, naming
    // the field in the message.
    target.infoCaption = Utils.findRequiredViewAsType(source, R.id.video_verification_info_caption, "field 'infoCaption'", TextView.class);
    target.infoMessage = Utils.findRequiredViewAsType(source, R.id.video_verification_info, "field 'infoMessage'", TextView.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.video_verification_info_button, "field 'infoButton'", PanelWidgetButton.class);
    target.submitIndicator = Utils.findRequiredViewAsType(source, R.id.verification_submit_indicator, "field 'submitIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PanelControllerVideoVerification target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoCaption = null;
    target.infoMessage = null;
    target.infoButton = null;
    target.submitIndicator = null;
  }
}
