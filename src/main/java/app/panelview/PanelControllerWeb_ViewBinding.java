/*
 * Binds the web view and progress bar of a PanelControllerWeb from its inflated view, and on
 * unbind sets both fields back to null so the controller stops holding the views.
 */
package app.panelview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PanelControllerWeb_ViewBinding implements Unbinder {
  private PanelControllerWeb target;

  public PanelControllerWeb_ViewBinding(PanelControllerWeb target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type; the quoted field name
    // goes into that error.
    target.web = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web'", WebView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.web_progress_bar, "field 'loadingIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PanelControllerWeb target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
    target.loadingIndicator = null;
  }
}
