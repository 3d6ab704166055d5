package app.panelview;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.AppEvent;
import app.R;
import app.injection.ApplicationModule;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Host of the panel stack. Panels are pushed by EventShow, closed all at once by EventClose and
 * taken out of the stack by EventRemovePanel. The top panel is resumed, the ones below are paused;
 * the fragment's view is gone while the stack is empty, so the map and card stay usable.
 */
public class PanelFragment extends Fragment implements PanelController.Listener {

    private static final long ANIMATION_DURATION_MILLISECONDS = 200L;
    private static final float SIDE_VIEW_WIDTH_FRACTION = 0.8f;

    @Inject protected EventBus bus;
    @Inject protected Context context;

    private final List<PanelController> stack = new ArrayList<>();
    private View root;
    private ViewGroup container;
    private ViewGroup containerFullScreen;

    public PanelFragment() {
        ApplicationModule.getComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment: panels are pushed from anywhere, also
        // while the activity is paused for a camera or a web page.
        bus.register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_panel, parent, false);
        container = root.findViewById(R.id.panel_container);
        containerFullScreen = root.findViewById(R.id.panel_container_full_screen);
        // A tap beside a side view (the menu) closes it.
        root.findViewById(R.id.panel_shade).setOnClickListener(v -> back());
        updateVisibility();
        return root;
    }

    @Override
    public void onDestroyView() {
        closeAll();
        root = null;
        container = null;
        containerFullScreen = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    /**
     * @return True if a panel took the back press: the top panel may consume it itself, otherwise
     * it is closed.
     */
    public boolean back() {
        if (stack.isEmpty()) {
            return false;
        }
        PanelController top = stack.get(stack.size() - 1);
        if (!top.onBack()) {
            remove(top);
        }
        return true;
    }

    /** A panel asks to be closed. */
    @Override
    public void onBack() {
        if (!stack.isEmpty()) {
            remove(stack.get(stack.size() - 1));
        }
    }

    private void show(PanelController panel) {
        if (root == null) {
            return;
        }
        // Panels are equal by class: an open panel of the same class gives way to the new one.
        int index = stack.indexOf(panel);
        if (index >= 0) {
            remove(stack.get(index));
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(panel);
        panel.setListener(this);
        panel.create(requireContext());
        attachView(panel);
        updateVisibility();
    }

    private void attachView(PanelController panel) {
        View view = panel.getRootView();
        switch (panel.getDisplayMode()) {
            case HIDDEN:
                // Runs without a view on screen.
                panel.setViewStatus(PanelController.ViewStatus.HIDDEN);
                return;
            case SIDE_VIEW:
                int width = (int) (root.getWidth() > 0 ? root.getWidth() * SIDE_VIEW_WIDTH_FRACTION : ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
                view.setTranslationX(-Math.max(width, 1));
                break;
            case FULL_SCREEN:
                containerFullScreen.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setAlpha(0f);
                break;
            default:
                container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setAlpha(0f);
                break;
        }
        panel.setViewStatus(PanelController.ViewStatus.APPEARING);
        view.animate().alpha(1f).translationX(0f).setDuration(ANIMATION_DURATION_MILLISECONDS)
                .withEndAction(() -> {
                    // A panel closed while it was appearing has no view any more.
                    if (stack.contains(panel) && panel.getRootView() != null) {
                        panel.setViewStatus(PanelController.ViewStatus.SHOWN);
                    }
                });
    }

    /**
     * Takes the panel out of the stack and destroys it; the panel below it, if any, is resumed.
     */
    private void remove(PanelController panel) {
        boolean wasTop = !stack.isEmpty() && stack.get(stack.size() - 1) == panel;
        stack.remove(panel);
        View view = panel.getRootView();
        panel.setViewStatus(PanelController.ViewStatus.DISAPPEARING);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        panel.setViewStatus(PanelController.ViewStatus.HIDDEN);
        panel.destroy();
        if (wasTop && !stack.isEmpty()) {
            stack.get(stack.size() - 1).resume();
        }
        updateVisibility();
    }

    private void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            remove(stack.get(i));
        }
    }

    private void updateVisibility() {
        if (root == null) {
            return;
        }
        boolean isSideView = !stack.isEmpty() && stack.get(stack.size() - 1).getDisplayMode() == PanelController.DisplayMode.SIDE_VIEW;
        boolean isShowingPanel = false;
        for (PanelController panel : stack) {
            isShowingPanel |= panel.getDisplayMode() != PanelController.DisplayMode.HIDDEN;
        }
        root.setVisibility(isShowingPanel ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.panel_shade).setVisibility(isSideView ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShow(EventShow event) {
        show(event.panel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClose(EventClose event) {
        closeAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemovePanel(EventRemovePanel event) {
        for (PanelController panel : new ArrayList<>(stack)) {
            if (event.panelClass.equals(panel.getClass())) {
                remove(panel);
            }
        }
    }

    /** Pushes the panel on top of the stack. */
    public static class EventShow extends AppEvent {
        final PanelController panel;

        public EventShow(PanelController panel) {
            this.panel = panel;
        }
    }

    /** Closes every open panel. */
    public static class EventClose extends AppEvent {}

    /** Takes the panels of this class out of the stack, e.g. registration steps left behind. */
    public static class EventRemovePanel extends AppEvent {
        final Class<? extends PanelController> panelClass;

        public EventRemovePanel(Class<? extends PanelController> panelClass) {
            this.panelClass = panelClass;
        }
    }
}
