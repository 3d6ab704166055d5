/*
 * A floating bar of map buttons for locating the user, showing nearby vehicles and opening the QR
 * reader. The locate button is dimmed and ignores taps while no user position is known, and is
 * enabled once one is. While attached, the view listens for user-position events on the EventBus
 * and, on the first one, posts a position request a single time. Callers show or hide the nearby
 * and reader buttons; the reader is shown only when the QR feature is also available.
 */
package app.map;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.R;
import app.features.QrCodeFeature;
import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.panelview.PanelControllerNearbyVehicles;
import app.panelview.PanelFragment;
import app.tracking.TrackingManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapWidgetSearchNavigation extends FrameLayout {

    /**
     * Per view instance, so the automatic locate runs at most once for the lifetime of this view.
     */
    private boolean didReceiveUserPositionUpdate = false;

    @Inject protected EventBus bus;
    @Inject protected LocationDataProvider locationProvider;
    @Inject protected QrCodeFeature qrCodeFeature;
    @Inject protected TrackingManager trackingManager;
    @BindView(R.id.nav_button_background) protected View navButtonBackground;
    @BindView(R.id.nav_button_locate) protected View navButtonLocate;
    @BindView(R.id.nav_button_nearby) protected View navButtonNearby;
    @BindView(R.id.nav_button_reader) protected View navButtonReader;

    private Unbinder unbinder;

    public MapWidgetSearchNavigation(Context context) {
        this(context, null);
    }

    public MapWidgetSearchNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Injected in the constructor so that the fields are set before onFinishInflate uses them.
        ApplicationModule.getComponent().inject(this);
    }

    private void setNavButtonLocateEnabled(boolean isEnabled) {
        // Disabling removes the click listener, so a dimmed button ignores taps and sends no
        // tracking event.
        if (isEnabled) {
            // Enabled
            navButtonLocate.setAlpha(1f);
            navButtonLocate.setOnClickListener(v -> {
                trackingManager.trackUiRelocateButton();
                locate();
            });
        } else {
            // Disabled
            navButtonLocate.setAlpha(.5f);
            navButtonLocate.setOnClickListener(null);
        }
    }

    private void locate() {
        // Posts a request for MapFragment to handle, passing the location provider along.
        bus.post(new MapFragment.EventRequestPosition(locationProvider, true));
    }

    public void setNavButtonNearbyEnabled(boolean isEnabled) {
        navButtonNearby.setVisibility(isEnabled ? VISIBLE : GONE);
    }

    public void setNavButtonReaderEnabled(boolean isEnabled) {
        navButtonReader.setVisibility(isEnabled && qrCodeFeature.isAvailable() ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Keeps the unbinder so onDetachedFromWindow can unbind the view fields.
        unbinder = ButterKnife.bind(this);

        int color = getContext().getResources().getColor(R.color.background_primary);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        navButtonBackground.getBackground().setColorFilter(color, mode);

        // Sets the starting state from the current position before any position event arrives.
        setNavButtonLocateEnabled(locationProvider.getUserPosition() != null);

        navButtonNearby.setOnClickListener(v ->
            new PanelFragment.EventShow(new PanelControllerNearbyVehicles()).post()
        );

        navButtonReader.setOnClickListener(v -> qrCodeFeature.openQrReader());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds the view fields again after a previous detach unbound them; the first bind happens
        // in onFinishInflate.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters before unbinding, so no position event can reach setNavButtonLocateEnabled
        // while its view fields are unbound.
        bus.unregister(this);

        unbinder.unbind();
        unbinder = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPositionUpdate(LocationDataProvider.EventUserPositionUpdate event) {
        // Reads the provider rather than the event to decide whether a position is known.
        setNavButtonLocateEnabled(locationProvider.getUserPosition() != null);

        if (!didReceiveUserPositionUpdate) {
            didReceiveUserPositionUpdate = true;
            locate();
        }
    }
}
