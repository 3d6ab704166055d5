/*
 * Binds the four navigation buttons of MapWidgetSearchNavigation (background, locate, nearby and
 * reader) to the views with the matching ids in the source tree. unbind sets all four back to
 * null.
 */
package app.map;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MapWidgetSearchNavigation_ViewBinding implements Unbinder {
  private MapWidgetSearchNavigation target;

  @UiThread
  public MapWidgetSearchNavigation_ViewBinding(MapWidgetSearchNavigation target) {
    this(target, target);
  }

  @UiThread
  public MapWidgetSearchNavigation_ViewBinding(MapWidgetSearchNavigation target, View source) {
    this.target = target;

    // findRequiredView returns a plain View, so these fields need no cast. A missing id makes
    // binding fail at once, with the quoted field name in the error.
    target.navButtonBackground = Utils.findRequiredView(source, R.id.nav_button_background, "field 'navButtonBackground'");
    target.navButtonLocate = Utils.findRequiredView(source, R.id.nav_button_locate, "field 'navButtonLocate'");
    target.navButtonNearby = Utils.findRequiredView(source, R.id.nav_button_nearby, "field 'navButtonNearby'");
    target.navButtonReader = Utils.findRequiredView(source, R.id.nav_button_reader, "field 'navButtonReader'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWidgetSearchNavigation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navButtonBackground = null;
    target.navButtonLocate = null;
    target.navButtonNearby = null;
    target.navButtonReader = null;
  }
}
