/*
 * Base fragment that tracks the host activity's root view from attach until detach. It calls
 * onParentLayoutChange with the root's measured size whenever that view's bounds change.
 * Subclasses override the hook and can read the size at any time through getParentSize.
 */
package app;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import androidx.fragment.app.Fragment;

public class WidgetFragment extends Fragment {

  private View parentRootView;

  private View.OnLayoutChangeListener onLayoutChangeListener =
      (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        // Ignores callbacks for any view other than the tracked root. Of those, only real bound
        // changes go on, so a relayout with unchanged bounds is not reported.
        if (v == parentRootView) {
          if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
            onParentLayoutChange(getParentSize());
          }
        }
      };

  /**
   * Returns measured sizes, not laid-out sizes. When detached it returns (0, 0).
   */
  public final Point getParentSize() {
    if (parentRootView != null) {
      return new Point(parentRootView.getMeasuredWidth(), parentRootView.getMeasuredHeight());
    }

    return new Point();
  }

  protected void onParentLayoutChange(Point parentSize) {
    // no implementation needed here.
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // getActivity() is non-null during onAttach, and getRootView climbs from the content frame to
    // the window's top view.
    parentRootView = getActivity().findViewById(android.R.id.content).getRootView();
    parentRootView.addOnLayoutChangeListener(onLayoutChangeListener);
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Removing the listener stops callbacks after detach and drops the reference to the activity's
    // view, so the activity is not kept alive by this fragment.
    if (parentRootView != null) {
      parentRootView.removeOnLayoutChangeListener(onLayoutChangeListener);
      parentRootView = null;
    }
  }
}
