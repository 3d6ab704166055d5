/*
 * Looks up the carousel's picker, a DiscreteScrollView with id picker, and stores it in the
 * widget's picker field. unbind clears that field and makes a second unbind throw.
 */
package app.map;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class MapWidgetLocationCarousel_ViewBinding implements Unbinder {
  private MapWidgetLocationCarousel target;

  @UiThread
  public MapWidgetLocationCarousel_ViewBinding(MapWidgetLocationCarousel target) {
    // The one-argument form searches the widget's own view tree, since the widget is both the
    // target and the source.
    this(target, target);
  }

  @UiThread
  public MapWidgetLocationCarousel_ViewBinding(MapWidgetLocationCarousel target, View source) {
    this.target = target;

    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", DiscreteScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWidgetLocationCarousel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
  }
}
