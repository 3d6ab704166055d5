package app.cardview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.AppEvent;
import app.R;
import app.api.ApiAdapter;
import app.global.CurrentUserViewModel;
import app.global.TextProvider;
import app.hudmessages.HudMessagesManager;
import app.injection.ApplicationModule;
import app.vehicle.VehicleBase;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Bottom card of the main screen. It holds one CardViewModel (the selected vehicle) and a
 * navigation stack of card controllers; only the top one is on screen. The bottom entry is the
 * controller the model detects for the vehicle's state; sequences and pushed cards go on top.
 */
public class CardFragment extends Fragment {

    public enum FloatingButtonPosition { RIGHT }

    @Inject protected EventBus bus;
    @Inject protected ApiAdapter api;
    @Inject protected CurrentUserViewModel currentUserViewModel;
    @Inject protected HudMessagesManager hud;
    @Inject protected TextProvider text;

    /** The white card body; controllers use it as the anchor of their dialogs. */
    public ViewGroup cardContainer;

    private View root;
    private View header;
    private View floatingButtonRight;
    private View activityIndicator;
    private LinearLayout content;

    private CardViewModel model;
    private final List<NavigationStackItem> navigationStack = new ArrayList<>();
    private CardViewControllerBase controller;
    private NavigationStackItem controllerItem;

    public CardFragment() {
        ApplicationModule.getComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_card, parent, false);
        header = root.findViewById(R.id.card_header);
        floatingButtonRight = root.findViewById(R.id.card_floating_button_right);
        cardContainer = root.findViewById(R.id.card_container);
        content = root.findViewById(R.id.card_content);
        activityIndicator = root.findViewById(R.id.card_activity_indicator);
        root.findViewById(R.id.card_column).setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a card, the vehicle of the user's reservation gets its card, e.g. after a
        // restart during a ride.
        if (model == null && currentUserViewModel.getCurrentReservation() != null) {
            currentUserViewModel.getCurrentVehicle(vehicle -> {
                if (vehicle != null && model == null) {
                    showVehicle(vehicle);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        hideController();
        navigationStack.clear();
        root = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        if (model != null) {
            model.release();
        }
        super.onDestroy();
    }

    // ***************************************
    // API for the activity and the controllers
    // ***************************************

    /**
     * @return True if the card took the back press: a stacked card goes back one step, the
     * vehicle card itself closes.
     */
    public boolean back() {
        if (model == null) {
            return false;
        }
        navigateBack();
        return true;
    }

    /** Height of the card body, i.e. of the map part the card covers; 0 without a card. */
    public int getHeightWithoutHeader() {
        if (cardContainer == null || model == null || controller == null) {
            return 0;
        }
        return cardContainer.getHeight();
    }

    public void setHeaderEnabled(boolean isEnabled) {
        if (header != null) {
            header.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setActivityIndicatorEnabled(boolean isEnabled) {
        if (activityIndicator != null) {
            activityIndicator.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /** @return The shown button, for the caller to set what it does. */
    public View setFloatingButtonEnabled(FloatingButtonPosition position) {
        floatingButtonRight.setVisibility(View.VISIBLE);
        return floatingButtonRight;
    }

    public void setFloatingButtonDisabled(FloatingButtonPosition position) {
        if (floatingButtonRight != null) {
            floatingButtonRight.setOnClickListener(null);
            floatingButtonRight.setVisibility(View.GONE);
        }
    }

    // ***************************************
    // Navigation
    // ***************************************

    private void showVehicle(VehicleBase vehicle) {
        api.selectVehicle(vehicle);
        if (model != null) {
            model.release();
        }
        model = new CardViewModel(vehicle);
        resetNavigation();
    }

    private void close() {
        hideController();
        navigationStack.clear();
        if (model != null) {
            model.release();
            model = null;
            api.deselectAllVehicles();
        }
        updateCardVisibility();
        bus.post(new EventCardControllerChanged(this, null, null));
    }

    /** Starts over with the controller the model detects; without one the card closes. */
    private void resetNavigation() {
        Class<? extends CardViewControllerBase> detected = model.getAutoDetectedController();
        if (detected == null) {
            close();
            return;
        }
        hideController();
        navigationStack.clear();
        navigationStack.add(new NavigationStackItem(detected));
        showTop();
        bus.post(new EventCardControllerChanged(this, detected, model));
    }

    private void push(Class<? extends CardViewControllerBase> controllerClass) {
        // The same card twice in a row is shown once.
        if (!navigationStack.isEmpty() && navigationStack.get(navigationStack.size() - 1).getControllerClass() == controllerClass) {
            navigationStack.remove(navigationStack.size() - 1);
        }
        navigationStack.add(new NavigationStackItem(controllerClass));
        showTop();
    }

    private void pushSequence(List<Class<? extends CardViewControllerBase>> controllerClasses, NavigationStackItem.Listener listener) {
        NavigationStackItem item = new NavigationStackItem(controllerClasses, listener);
        navigationStack.add(item);
        if (!moveToStep(item, 0, 1)) {
            finishSequence(item);
            return;
        }
        showTop();
    }

    /** Drops every card stacked on the vehicle card; no sequence listener runs. */
    void cancelNavigation() {
        while (navigationStack.size() > 1) {
            navigationStack.remove(navigationStack.size() - 1);
        }
        showTop();
    }

    private void navigateBack() {
        if (navigationStack.isEmpty()) {
            close();
            return;
        }
        NavigationStackItem top = navigationStack.get(navigationStack.size() - 1);
        if (top.isSequence && moveToStep(top, top.step - 1, -1)) {
            showTop();
            return;
        }
        navigationStack.remove(top);
        if (navigationStack.isEmpty()) {
            close();
        } else {
            showTop();
        }
    }

    private void navigateNext() {
        NavigationStackItem item = controllerItem;
        if (item == null || !item.isSequence || !navigationStack.contains(item)) {
            return;
        }
        if (moveToStep(item, item.step + 1, 1)) {
            showTop();
        } else {
            finishSequence(item);
        }
    }

    /**
     * The finished sequence leaves the stack before its listener runs, so the listener sees the
     * card that started the sequence; that card is shown again unless the listener moved on.
     */
    private void finishSequence(NavigationStackItem item) {
        navigationStack.remove(item);
        NavigationStackItem.Listener listener = item.listener;
        if (listener != null) {
            listener.onSequenceFinished();
        }
        if (model != null && !navigationStack.isEmpty() && controllerItem != navigationStack.get(navigationStack.size() - 1)) {
            showTop();
        }
    }

    /** Replaces the card on screen by a new controller for the top stack entry. */
    private void showTop() {
        hideController();
        if (navigationStack.isEmpty() || model == null || content == null) {
            updateCardVisibility();
            return;
        }
        NavigationStackItem item = navigationStack.get(navigationStack.size() - 1);
        CardViewControllerBase newController = item.controller != null ? item.controller : createController(item.getControllerClass(), item);
        item.controller = null;
        if (newController == null) {
            close();
            return;
        }
        controller = newController;
        controllerItem = item;
        controller.setListener(new ControllerListener(controller));
        controller.notifyBeginAppearing();
        for (CardWidget widget : controller.getDisplayItems()) {
            View view = (View) widget;
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            content.addView(view);
        }
        updateCardVisibility();
        controller.notifyFinishAppearing();
    }

    private void hideController() {
        if (controller == null) {
            return;
        }
        CardViewControllerBase old = controller;
        controller = null;
        controllerItem = null;
        old.notifyBeginDisappearing();
        if (content != null) {
            content.removeAllViews();
        }
        old.notifyFinishDisappearing();
        setActivityIndicatorEnabled(false);
    }

    /**
     * Controllers of sequences take the stack entry as third argument, all others only the
     * fragment and the model.
     */
    private CardViewControllerBase createController(Class<? extends CardViewControllerBase> controllerClass, NavigationStackItem item) {
        try {
            for (Constructor<?> constructor : controllerClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 3 && types[2] == NavigationStackItem.class) {
                    return (CardViewControllerBase) constructor.newInstance(this, model, item);
                }
            }
            return controllerClass.getConstructor(CardFragment.class, CardViewModel.class).newInstance(this, model);
        } catch (ReflectiveOperationException e) {
            Timber.e(e, "Unable to create card controller %s", controllerClass);
            return null;
        }
    }

    /**
     * Goes to the first step of the sequence from index on, in the direction, whose card is not
     * skipped. A skipped card's controller is made to ask it, then taken down again.
     * @return False if there is none; the step is then unchanged.
     */
    private boolean moveToStep(NavigationStackItem item, int index, int direction) {
        for (int i = index; i >= 0 && i < item.classes.size(); i += direction) {
            CardViewControllerBase candidate = createController(item.classes.get(i), item);
            if (candidate == null) {
                continue;
            }
            if (!candidate.isSkipped()) {
                item.step = i;
                item.controller = candidate;
                return true;
            }
            candidate.notifyBeginDisappearing();
            candidate.notifyFinishDisappearing();
        }
        return false;
    }

    private void updateCardVisibility() {
        if (root != null) {
            root.findViewById(R.id.card_column).setVisibility(controller != null ? View.VISIBLE : View.GONE);
        }
    }

    // ***************************************
    // Events
    // ***************************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowVehicle(EventShowVehicle event) {
        if (root == null) {
            return;
        }
        // The card of the vehicle already shown is kept with its navigation.
        if (model != null && event.vehicle.equals(model.getVehicleBase())) {
            return;
        }
        hideController();
        showVehicle(event.vehicle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClose(EventClose event) {
        close();
    }

    /**
     * A forced update, or a state whose card differs from the bottom card, starts over; any other
     * change rebuilds a lone vehicle card, or only updates the card on screen, so a running
     * sequence goes on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventModelChanged(CardViewModel.EventModelChanged event) {
        if (event.model != model || model == null) {
            return;
        }
        Class<? extends CardViewControllerBase> detected = model.getAutoDetectedController();
        boolean isSameCard = !navigationStack.isEmpty() && navigationStack.get(0).getControllerClass() == detected;
        if (event.forceUpdate || !isSameCard) {
            resetNavigation();
        } else if (navigationStack.size() == 1) {
            // Only the vehicle card is shown: it is built anew with the changed data.
            showTop();
        } else if (controller != null) {
            controller.notifyUpdate();
        }
    }

    private class ControllerListener implements CardViewControllerBase.Listener {
        private final CardViewControllerBase owner;

        ControllerListener(CardViewControllerBase owner) {
            this.owner = owner;
        }

        @Override public void onRequestingNavigationClose() { close(); }

        @Override public void onRequestingNavigationBack() { navigateBack(); }

        @Override public void onRequestingNavigationNext() {
            // Only the card on screen moves its sequence on.
            if (owner == controller) {
                navigateNext();
            }
        }

        @Override public void onRequestingNavigationPush(Class<? extends CardViewControllerBase> controllerClass) {
            if (controllerClass != null) {
                push(controllerClass);
            }
        }

        @Override public void onRequestingNavigationSequence(List<Class<? extends CardViewControllerBase>> controllerClasses, NavigationStackItem.Listener listener) {
            pushSequence(controllerClasses, listener);
        }

        @Override public void onRequestingLayout() {
            if (content != null) {
                content.requestLayout();
            }
        }
    }

    /**
     * One entry of the card stack: a single card, or a sequence of cards shown one after another
     * whose listener runs once the last one is done. Skipped cards are left out.
     */
    public static class NavigationStackItem {

        public interface Listener {
            void onSequenceFinished();
        }

        private final List<Class<? extends CardViewControllerBase>> classes;
        private final Listener listener;
        private final boolean isSequence;
        private int step;
        /** The controller made for the step while looking for one that is not skipped. */
        private CardViewControllerBase controller;

        NavigationStackItem(Class<? extends CardViewControllerBase> controllerClass) {
            this.classes = new ArrayList<>();
            this.classes.add(controllerClass);
            this.listener = null;
            this.isSequence = false;
        }

        NavigationStackItem(List<Class<? extends CardViewControllerBase>> classes, Listener listener) {
            this.classes = new ArrayList<>(classes);
            this.listener = listener;
            this.isSequence = true;
        }

        Class<? extends CardViewControllerBase> getControllerClass() {
            return classes.get(step);
        }
    }

    /** Posted whenever the bottom card changes; controller and model are null without a card. */
    public static class EventCardControllerChanged {
        public final CardFragment fragment;
        public final Class<? extends CardViewControllerBase> controller;
        public final CardViewModel model;

        public EventCardControllerChanged(CardFragment fragment, Class<? extends CardViewControllerBase> controller, CardViewModel model) {
            this.fragment = fragment;
            this.controller = controller;
            this.model = model;
        }
    }

    /** Opens the card of the vehicle. */
    public static class EventShowVehicle extends AppEvent {
        final VehicleBase vehicle;

        public EventShowVehicle(VehicleBase vehicle) {
            this.vehicle = vehicle;
        }
    }

    /** Closes the card. */
    public static class EventClose extends AppEvent {}
}
