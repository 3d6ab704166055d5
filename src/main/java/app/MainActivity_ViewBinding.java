/*
 * Binds MainActivity's root and cardView fields to views in its window and clears them again on
 * unbind. It is used once per activity instance, and unbind may run only once.
 */
package app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set before
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing. The quoted field name appears in that error
    // message.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.cardView = Utils.findRequiredView(source, R.id.placeholder_card, "field 'cardView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails instead of silently doing nothing, because target was nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.cardView = null;
  }
}
