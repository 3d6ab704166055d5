/*
 * Binds a carousel item holder's caption text and icon image to the views with ids caption and
 * icon under the given item view. unbind clears both fields.
 */
package app.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MapWidgetLocationCarousel$Adapter$Holder_ViewBinding implements Unbinder {
  private MapWidgetLocationCarousel.Adapter.Holder target;

  public MapWidgetLocationCarousel$Adapter$Holder_ViewBinding(MapWidgetLocationCarousel.Adapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has another type, and the quoted
    // string names the field in that error.
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MapWidgetLocationCarousel.Adapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.caption = null;
    target.icon = null;
  }
}
