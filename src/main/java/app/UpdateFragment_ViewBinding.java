/*
 * Binds UpdateFragment's three button views from a given root view and clears them on unbind. The
 * fragment keeps the returned Unbinder and calls unbind from onDestroyView.
 */
package app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpdateFragment_ViewBinding implements Unbinder {
  private UpdateFragment target;

  /**
   * There is no single-argument form. The caller must pass the inflated fragment layout as source,
   * because a fragment has no window of its own to search.
   */
  @UiThread
  public UpdateFragment_ViewBinding(UpdateFragment target, View source) {
    this.target = target;

    // findRequiredView throws if an id is missing from the inflated layout, and the quoted field
    // name appears in the error message.
    target.buttonPlayServiceStore = Utils.findRequiredView(source, R.id.button_play_service_store, "field 'buttonPlayServiceStore'");
    target.buttonPlayServiceSettings = Utils.findRequiredView(source, R.id.button_play_service_settings, "field 'buttonPlayServiceSettings'");
    target.buttonPlayStoreSettings = Utils.findRequiredView(source, R.id.button_play_store_settings, "field 'buttonPlayStoreSettings'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFragment target = this.target;
    // A repeat unbind throws, which is why the fragment nulls its Unbinder after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonPlayServiceStore = null;
    target.buttonPlayServiceSettings = null;
    target.buttonPlayStoreSettings = null;
  }
}
