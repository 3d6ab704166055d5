/*
 * Base for card controllers: it injects shared services, builds a card's widgets through a
 * CardContentComposer, tracks a small view-state machine, and hands navigation requests to a
 * Listener. The owner drives the lifecycle in the order notifyBeginAppearing,
 * notifyFinishAppearing, notifyBeginDisappearing, notifyFinishDisappearing. These calls register
 * and unregister the controller on the event bus, run the onCreate, onFinishAppearing and
 * onDestroy hooks, and tell every CardWidget in the composer when the card is attached or
 * detached. Subclasses supply widgets in onCreateDisplayItems and learn about request activity
 * through onInterfaceAccessChanged, which follows the RequestActivityIndicatorController.
 */
package app.cardview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ActivityAccessor;
import app.R;
import app.bottomsheet.BottomSheetManager;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.injection.ApplicationModule;
import app.tracking.TrackingManager;
import app.util.ui.RequestActivityIndicatorController;
import app.view.InfoPrompt;

import com.sysarel.businesscomponents.bottomsheet.HardwareActionsConfig;
import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import timber.log.Timber;

public abstract class CardViewControllerBase implements RequestActivityIndicatorController.Listener {

    protected final CardViewModel model;

    @Inject
    protected ActivityAccessor activityAccessor;

    @Inject
    protected EventBus bus;

    @Inject
    protected Context context;

    @Inject
    protected TextProvider textProvider;

    @Inject
    protected CurrentUserViewModel currentUserViewModel;

    @Inject
    protected TrackingManager trackingManager;

    @Inject
    protected LocationDataProvider locationDataProvider;

    @Inject
    protected BottomSheetManager bottomSheetManager;

    @Inject
    protected FleetRemoteConfig config;

    /**
     * Built in the constructor from the remote config's hardware flags rather than injected.
     */
    protected HardwareActionsConfig hardwareActionsConfig;

    /**
     * Held weakly so the controller does not keep the fragment alive; it is set to null when the
     * card finishes disappearing.
     */
    private WeakReference<CardFragment> fragment;
    private RequestActivityIndicatorController activityIndicatorController;

    /**
     * Created lazily by getDisplayItems and dropped in notifyFinishDisappearing, so a later
     * getDisplayItems starts a fresh widget list.
     */
    private CardContentComposer composer;

    private Listener listener;

    /**
     * Starts as ENABLED. The notify methods move it through APPEARING, ENABLED, DISAPPEARING and
     * DISABLED, and setProgressing switches it between ENABLED and PROGRESSING.
     */
    private ViewState viewState = ViewState.ENABLED;

    protected final Listener getListener() {
        return this.listener;
    }

    public final CardFragment getFragment() {
        // Returns null once notifyFinishDisappearing has cleared the reference, or once the
        // fragment has been garbage-collected.
        return fragment != null ? fragment.get() : null;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    protected final boolean isEnabled() {
        return viewState == ViewState.ENABLED;
    }

    /**
     * Receives navigation and layout requests; each request method below does nothing while no
     * listener is set.
     */
    public interface Listener {

        void onRequestingNavigationClose();

        void onRequestingNavigationBack();

        void onRequestingNavigationNext();

        void onRequestingNavigationPush(Class<? extends CardViewControllerBase> controllerClass);

        void onRequestingNavigationSequence(List<Class<? extends CardViewControllerBase>> controllerClasses,
                                            CardFragment.NavigationStackItem.Listener listener);

        void onRequestingLayout();
    }

    public CardViewControllerBase(CardFragment fragment, CardViewModel model) {
        this.model = model;
        this.fragment = new WeakReference<>(fragment);
        // Injection has to come first: config, context and the other injected fields are null
        // until it runs, and the hardware config below reads config.
        ApplicationModule.getComponent().inject(this);

        // viewState is still ENABLED here, so this turns off the fragment's activity indicator and
        // leaves the state at ENABLED.
        setProgressing(false);
        hardwareActionsConfig = new HardwareActionsConfig(
                config.isHonkEnabled(),
                config.isCableLockEnabled(),
                config.isCentralLockEnabled(),
                config.isSaddleCompartmentEnabled(),
                config.isTailboxLockEnabled()
        );
    }

    public final List<CardWidget> getDisplayItems() {
        if (composer == null) {
            composer = new CardContentComposer(context);
        }
        // Runs on every call against the same composer, so whatever the subclass adds is appended
        // to the list built since the composer was created.
        onCreateDisplayItems(composer);
        return composer.cardWidgetList;
    }

    protected abstract void onCreateDisplayItems(CardContentComposer composer);

    protected final RequestActivityIndicatorController getActivityIndicatorController() {
        if (activityIndicatorController == null) {
            // Created on first use with this controller as its listener, so its activity changes
            // arrive in onActivityStateChanged.
            activityIndicatorController = new RequestActivityIndicatorController(this);
        }
        return activityIndicatorController;
    }

    protected final void setProgressing(boolean isProgressing) {
        // Refuses to act while APPEARING or DISAPPEARING, so a progress update cannot overwrite a
        // lifecycle transition; it logs and leaves the indicator untouched.
        if (viewState != ViewState.ENABLED && viewState != ViewState.PROGRESSING && viewState != ViewState.DISABLED) {
            Timber.e("Unable to change progressing state; Invalid state %s", viewState);
            return;
        }
        if (getFragment() != null) {
            getFragment().setActivityIndicatorEnabled(isProgressing);
        }
        // From DISABLED this also puts the state back to ENABLED or PROGRESSING.
        viewState = isProgressing ? ViewState.PROGRESSING : ViewState.ENABLED;
    }

    protected final void showNotInReachPopup() {
        InfoPrompt.Builder builder = new InfoPrompt.Builder(
                activityAccessor.getCurrentActivity(),
                context.getResources().getString(R.string.alert_not_in_reach_title),
                context.getResources().getString(R.string.alert_not_in_reach_info)
        );
        builder.setPrimaryAction(R.string.alert_not_in_reach_dismiss, Dialog::dismiss);
        builder.create().show();
    }


    /*
    Subscription
     */

    public final void notifyBeginAppearing() {
        // Repeated calls while already appearing do nothing, so onCreate runs once per appearance.
        if (viewState == ViewState.APPEARING) {
            return;
        }
        viewState = ViewState.APPEARING;
        if (!bus.isRegistered(this)) {
            try {
                bus.register(this);
            } catch (EventBusException e) {
                // The instance may be "subscriberless" if no @Subscribe annotated methods were defined
            }
        }
        onCreate();
        logNotification(viewState);
    }

    protected void onCreate() {
    }

    public final void notifyFinishAppearing() {
        // Also returns early for a controller that never passed through notifyBeginAppearing,
        // because the state starts out as ENABLED.
        if (viewState == ViewState.ENABLED) {
            return;
        }
        viewState = ViewState.ENABLED;
        logNotification(viewState);
        onFinishAppearing();
        // composer is null until getDisplayItems has run; otherwise every nested CardWidget is
        // told it is attached.
        if (composer != null) {
            composer.triggerWidgetAttachment(true);
        }
    }

    protected void onFinishAppearing() {
    }

    public final void notifyUpdate() {
        onUpdate();
        logNotification(viewState);
    }

    protected void onUpdate() {
    }

    public final void notifyBeginDisappearing() {
        // A controller that is disabled or already disappearing is left alone, so detachment is
        // signalled only once.
        if (viewState == ViewState.DISABLED) {
            return;
        }
        if (viewState == ViewState.DISAPPEARING) {
            return;
        }
        viewState = ViewState.DISAPPEARING;
        logNotification(viewState);
        if (composer != null) {
            composer.triggerWidgetAttachment(false);
        }
    }

    public final void notifyFinishDisappearing() {
        if (viewState == ViewState.DISABLED) {
            return;
        }
        viewState = ViewState.DISABLED;
        // onDestroy runs while bus, fragment and composer are still set, so subclasses can still
        // use them inside it.
        onDestroy();
        bus.unregister(this);
        // After this, getFragment returns null and setProgressing no longer reaches the fragment.
        fragment = null;
        composer = null;
        logNotification(viewState);
    }

    protected void onDestroy() {
    }

    private void logNotification(ViewState state) {
        Timber.d("notify %s (%d) %s", this.getClass(), this.hashCode(), state);
    }


    /*
    Events
     */

    protected final void requestNavigationClose() {
        Listener listener = getListener();
        if (listener != null) {
            listener.onRequestingNavigationClose();
        }
    }

    protected final void requestNavigationBack() {
        Listener listener = getListener();
        if (listener != null) {
            listener.onRequestingNavigationBack();
        }
    }

    protected final void requestNavigationPush(Class<? extends CardViewControllerBase> controllerClass) {
        Listener listener = getListener();
        if (listener != null) {
            listener.onRequestingNavigationPush(controllerClass);
        }
    }

    protected final void requestNavigationCurrent() {
        // Pushes whichever controller class the model picks for the current situation.
        requestNavigationPush(model.getAutoDetectedController());
    }

    protected final void requestNavigationSequence(List<Class<? extends CardViewControllerBase>> controllerClasses, CardFragment.NavigationStackItem.Listener listener) {
        Listener controllerListener = getListener();
        if (controllerListener != null) {
            controllerListener.onRequestingNavigationSequence(controllerClasses, listener);
        }
    }

    protected final void requestLayout() {
        Listener listener = getListener();
        if (listener != null) {
            listener.onRequestingLayout();
        }
    }
    
    @Override
    public final void onActivityStateChanged(boolean isRequestingActivity) {
        // Request activity maps onto the progress state, and the interface is reported as
        // accessible only while no request is running.
        setProgressing(isRequestingActivity);
        onInterfaceAccessChanged(!isRequestingActivity);
    }

    protected void onInterfaceAccessChanged(boolean isEnabled) {
    }

    /**
     * Subclasses return true to be passed over; the questionnaire controllers do this when they
     * have no questions.
     */
    public boolean isSkipped() { return false; }

    /*
    Inner classes
     */

    private enum ViewState {
        ENABLED, DISABLED, PROGRESSING, APPEARING, DISAPPEARING
    }

    /**
     * Collects a card's top-level widgets in order, then walks them and their children to deliver
     * attach and detach callbacks.
     */
    protected static class CardContentComposer {

        private final Context context;

        public CardContentComposer(Context context) {
            this.context = context;
        }

        private List<CardWidget> cardWidgetList = new ArrayList<>();

        public void addWidget(CardWidget widget) {
            // The attachment walk casts every stored widget to View, so widgets that are not Views
            // are rejected here.
            if (!(widget instanceof View)) {
                Timber.e("Aborted adding widget: %s; must inherit from View!", widget);
                return;
            }
            cardWidgetList.add(widget);
        }


        /**
         * Builds and configures a split view but does not add it; callers pass the result to
         * addWidget.
         */
        public CardWidgetSplitView createSplitView(OnCreateSplitView createEvent) {
            CardWidgetSplitView splitView = CardWidgetSplitView.createView(context);

            if(createEvent != null) {
                createEvent.onCreateSplitView(splitView);
            }

            return splitView;
        }

        public CardWidgetScrollView addScrollView(OnCreateScrollView createEvent) {
            CardWidgetScrollView scrollView = CardWidgetScrollView.createView(context);

            if(createEvent != null) {
                createEvent.onCreateScrollView(scrollView);
            }

            // A height of zero with weight 1 lets the scroll view take the remaining vertical
            // space in a vertical LinearLayout parent.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1f;
            scrollView.setLayoutParams(lp);

            addWidget(scrollView);

            return scrollView;
        }

        private boolean isCardAttached = false;
        private void triggerWidgetAttachment(boolean isAttached) {
            // Repeated calls with the same value are ignored, so widgets only ever see attach and
            // detach alternate.
            if(isCardAttached == isAttached) { return; }
            isCardAttached = isAttached;
            for (CardWidget widget : cardWidgetList) {
                triggerWidgetAttachmentStep((View)widget, isAttached);
            }
        }

        private void triggerWidgetAttachmentStep(View view, boolean isAttached) {
            if(view instanceof CardWidget) {
                if(isAttached) {
                    ((CardWidget) view).onAttachedToCard();
                } else {
                    ((CardWidget) view).onDetachedFromCard();
                }
            }

            // Recurses into child views so that CardWidgets nested in split or scroll views are
            // notified as well; for example, a question item inside a scroll view gets its call
            // right after the scroll view.
            if(view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for(int count = group.getChildCount(), k = 0; k < count; k ++) {
                    triggerWidgetAttachmentStep(group.getChildAt(k), isAttached);
                }
            }
        }

        protected interface OnCreateSplitView {
            void onCreateSplitView(CardWidgetSplitView splitView);
        }

        protected interface OnCreateScrollView {
            void onCreateScrollView(CardWidgetScrollView scrollView);
        }
    }
}
