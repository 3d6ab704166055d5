/*
 * Shows a full-screen summary of a finished reservation: a title naming the current user, the
 * driven distance, the duration and, when a resource flag allows it, the cost. The reservation is
 * looked up by the id given to the constructor. It is drawn once in onCreate and redrawn on every
 * ReservationDataUpdateEvent from the event bus. onCreate registers with the bus and onDestroy
 * unregisters, so updates arrive only between them.
 */
package app.panelview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.MainActivity;
import app.R;
import app.global.CurrentUserViewModel;
import app.global.ReservationDataProvider;
import app.global.TextProvider;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.util.Util;

import butterknife.BindView;

import com.sysarel.businesscomponents.util.FleetFormat;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PanelControllerReservationConclusion extends PanelController {
    @Inject
    protected FleetFormat fleetFormat;

    @BindView(R.id.label_title)
    protected TextView labelTitle;

    @BindView(R.id.label_distance)
    protected TextView labelDistance;

    @BindView(R.id.reservation_conclusion_price_container)
    protected RelativeLayout priceContainer;

    @BindView(R.id.label_cost)
    protected TextView labelCost;

    @BindView(R.id.label_duration)
    protected TextView labelDuration;

    @BindView(R.id.button_close)
    protected Button buttonClose;

    @Inject
    protected CurrentUserViewModel currentUserViewModel;

    @Inject
    protected TextProvider textProvider;

    @Inject
    protected Context context;

    @Inject
    protected ReservationDataProvider reservationProvider;

    @Inject
    protected EventBus bus;

    /**
     * Kept so that every redraw fetches the current reservation instead of reusing the last
     * object.
     */
    private long reservationId;

    private Reservation reservation;

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }

    public PanelControllerReservationConclusion(long reservationId) {
        ApplicationModule.getComponent().inject(this);
        this.reservationId = reservationId;
    }

    @Override
    protected void onCreate() {
        // Registered first so that update events can reach onEventReservationChange for the
        // panel's whole life; onCreate touches the bound views directly, so they must be bound
        // before it runs.
        bus.register(this);

        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.TRIP_CONCLUSION);

        labelTitle.setText(textProvider.get(R.string.reservation_summary_title).setUser(currentUserViewModel.getCurrentUser()).toString());

        buttonClose.setOnClickListener((v) -> {
            new MainActivity.EventNavigateBack().post();
        });

        // The lookup takes an int, so the stored long id is cast down.
        reservation = reservationProvider.getReservation((int)reservationId);
        setupView(reservation);

        TopBarView panelTopbar = getPanelTopbar();
        panelTopbar.setBarStyle(TopBarView.BarStyle.SECONDARY);
        panelTopbar.setButtonLeft(TopBarView.ButtonType.NONE);
        panelTopbar.setButtonRight(TopBarView.ButtonType.NONE);
        panelTopbar.setLogoEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate; without it the bus would keep a reference to
        // this panel and keep redrawing it.
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_reservation_conclusion;
    }

    private void setupView(Reservation reservation) {
        try {
            // The boolean resource decides whether the cost row is shown at all; when it is off,
            // the cost is never formatted.
            if (context.getResources().getBoolean(R.bool.config_reservation_detail_total_cost_enabled)) {
                priceContainer.setVisibility(View.VISIBLE);
                labelCost.setText(fleetFormat.formatPrice(reservation.getCost(), reservation.getCurrencySymbol()));
            } else {
                priceContainer.setVisibility(View.GONE);
            }

            Util.setDistanceText(labelDistance, reservation.getDrivenDistance());

            Date endTime = reservation.getSynchronizedEndTime();
            Date openCallTime = reservation.getOpenCallSuccessfulTime();

            // Duration is the end time minus the open-call time, in milliseconds, or 0 if either
            // time is missing. For example, an open call at 10:00:00 and an end at 10:25:00 give
            // 1,500,000 ms.
            long duration = 0;
            if (endTime != null && openCallTime != null) {
                duration = endTime.getTime() - openCallTime.getTime();
            }

            labelDuration.setText(fleetFormat.formatDuration(duration));
        } catch (NullPointerException e) {
            Timber.e(e);
        }
    }

    /**
     * Runs on the main thread because it updates views; it re-reads the reservation by the stored
     * id and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReservationChange(ReservationDataProvider.ReservationDataUpdateEvent event) {
        this.reservation = reservationProvider.getReservation((int)reservationId);
        setupView(reservation);
    }
}
