/*
 * Base for panel screens with a guarded lifecycle. create inflates the layout once, binds views
 * with ButterKnife when enabled, calls onCreate and then resumes. pause and resume check isPaused,
 * so each hook runs only on a real state change. destroy pauses, calls onDestroy, unbinds and
 * drops the view and listener. Subclasses supply the layout, display mode and hooks, and get the
 * top bar accessor and tracking manager injected in the constructor.
 */
package app.panelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.injection.ApplicationModule;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

public abstract class PanelController {
    private Unbinder unbinder;
    private ViewGroup rootView;
    protected Listener listener;
    /**
     * Starts true so that the first create calls onResume.
     */
    private boolean isPaused = true;
    /**
     * Must be set false before create to skip binding, and isUiBound then stays false.
     */
    protected boolean useButterKnife = true;

    @Inject protected TopBarView.TopbarAccessor topbarAccessor;
    @Inject protected TrackingManager trackingManager;

    public PanelController() {
        ApplicationModule.getComponent().inject(this);
    }

    public enum DisplayMode { HIDDEN, SIDE_VIEW, FULL_VIEW, FULL_SCREEN }
    public enum ViewStatus { APPEARING, SHOWN, DISAPPEARING, HIDDEN }

    public interface Listener {
        void onBack();
    }

    protected abstract int getLayoutRes();
    public abstract DisplayMode getDisplayMode();
    protected void onCreate() {};
    protected void onResume() {};
    protected void onPause() {};
    protected void onDestroy() {};
    protected void onViewStatusChanged(ViewStatus newStatus) {}
    public boolean onBack() { return false; }

    protected final boolean isUiBound() { return unbinder != null; }

    public void setListener(Listener listener) { this.listener = listener; }
    public ViewGroup getRootView() { return rootView; }
    protected TopBarView getPanelTopbar() { return topbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.PANEL); }

    final public void create(Context context) {
        // Inflated with no parent and reused by later create calls until destroy clears it.
        if(rootView == null) rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutRes(), null);
        if(useButterKnife) {
            if(unbinder == null) unbinder = ButterKnife.bind(this, rootView);
        }
        onCreate();
        // On a panel that is already running, create calls onCreate again but not onResume.
        if(isPaused) resume();
    }

    final public void pause() {
        if(!isPaused) { isPaused = true; onPause(); }
    }

    final public void resume() {
        if(isPaused) { isPaused = false; onResume(); }
    }

    final public void destroy() {
        if(!isPaused) pause();
        onDestroy();
        if(unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
        listener = null;
    }

    public void setViewStatus(ViewStatus newStatus) {
        onViewStatusChanged(newStatus);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances of the same subclass are equal and share a hash code, so set and list
        // lookups treat them as one panel.
        return o != null && getClass().equals(o.getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
