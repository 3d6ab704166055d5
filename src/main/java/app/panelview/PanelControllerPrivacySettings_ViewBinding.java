/*
 * Finds the privacy settings panel's containers, tracking caption and separator line in a view
 * tree and stores them in its fields. unbind clears them and may run only once.
 */
package app.panelview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerPrivacySettings_ViewBinding implements Unbinder {
  private PanelControllerPrivacySettings target;

  public PanelControllerPrivacySettings_ViewBinding(PanelControllerPrivacySettings target,
      View source) {
    this.target = target;

    // Typed lookups throw IllegalStateException when the id is missing or the view is not of the
    // expected class.
    target.containerPush = Utils.findRequiredViewAsType(source, R.id.privacy_settings_push, "field 'containerPush'", FrameLayout.class);
    target.containerAnalytics = Utils.findRequiredViewAsType(source, R.id.privacy_settings_analytics, "field 'containerAnalytics'", FrameLayout.class);
    target.captionTracking = Utils.findRequiredViewAsType(source, R.id.privacy_settings_tracking, "field 'captionTracking'", TextView.class);
    // The line is kept as a plain View, so any view class is accepted for it.
    target.line = Utils.findRequiredView(source, R.id.privacy_settings_line, "field 'line'");
  }

  @Override
  public void unbind() {
    PanelControllerPrivacySettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerPush = null;
    target.containerAnalytics = null;
    target.captionTracking = null;
    target.line = null;
  }
}
