/*
 * Shows the user's past reservations as a vertical list: a title row followed by one expandable
 * row per reservation, with the newest start first. onCreate registers on the event bus, wires the
 * RecyclerView and fills it from the cached history in ReservationDataProvider. onResume sends a
 * history request, and the data-update and response events rebuild the list on the main thread.
 * The adapter's items list is the state the controller and holders share, and each rebuild
 * replaces all of its Model objects, including their expansion flags.
 */
package app.panelview;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.communication.requests.ReservationRequest;
import app.communication.responses.ReservationResponse;
import app.global.ReservationDataProvider;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.util.Util;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysarel.businesscomponents.util.FleetFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PanelControllerReservationHistory extends PanelController {
    
    /**
     * Common binding entry point, so onBindViewHolder can hand any row its model without checking
     * the holder class.
     */
    private interface Holder {
        void setModel(Model model);
    }
    
    /**
     * One list row: either a title marker or a reservation together with its expanded flag. The
     * flag is kept here rather than in the holder because holders are recycled across positions.
     */
    private static class Model {
        
        private Reservation reservation;
    
        private boolean isExpanded = false;
    
        static final int VIEW_TYPE_TITLE = 1;
    
        static final int VIEW_TYPE_RESERVATION = 2;
    
        /**
         * Drives getItemViewType and therefore which holder onCreateViewHolder builds. Title
         * models carry a null reservation.
         */
        final int viewType;
    
        private Model(int type) {
            viewType = type;
        }
        
        static Model getModelTitle() {
            return new Model(Model.VIEW_TYPE_TITLE);
        }
        
        static Model getModelReservation(Reservation reservation) {
            Model model = new Model(Model.VIEW_TYPE_RESERVATION);
            model.reservation = reservation;
            return model;
        }
    }
    
    /**
     * Has no data source of its own; the controller fills items directly and then calls
     * notifyDataSetChanged.
     */
    private static class Adapter extends RecyclerView.Adapter {
        
        private List<Model> items = new ArrayList<>();
    
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types come only from the two Model constants; any other value fails fast with
            // an exception.
            switch (viewType) {
                case Model.VIEW_TYPE_TITLE:
                    return new HolderTitle(getItemView(parent,
                                                       R.layout.panel_content_reservation_history_item_title)
                    );
                case Model.VIEW_TYPE_RESERVATION:
                    return new HolderReservation(getItemView(parent,
                                                             R.layout.panel_content_reservation_history_item_reservation)
                    );
                default:
                    throw new IllegalArgumentException("Illegal viewType: " + viewType);
            }
        }
    
        private View getItemView(ViewGroup parent, int resLayoutId) {
            // Inflates against the parent so the row gets fitting layout params, but does not
            // attach it, since RecyclerView attaches rows itself.
            return LayoutInflater.from(parent.getContext()).inflate(resLayoutId, parent, false);
        }
    
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position
        ) {
            // The cast holds because both holder classes implement Holder.
            Model model = items.get(position);
            ((Holder) holder).setModel(model);
        }
    
        @Override
        public int getItemViewType(int position) {
            Model model = items.get(position);
            return model.viewType;
        }
        
        @Override
        public int getItemCount() {
            return items.size();
        }
        
    }
    
    /**
     * The title row is fixed layout, so binding ignores the model.
     */
    private static class HolderTitle extends RecyclerView.ViewHolder implements Holder {
        
        HolderTitle(View itemView) {
            super(itemView);
        }
        
        @Override
        public void setModel(Model model) {
        }
        
    }
    
    protected static class HolderReservation extends RecyclerView.ViewHolder implements Holder {
        
        @BindView(R.id.container_collapsed)
        protected View containerCollapsed;
        
        @BindView(R.id.container_expanded)
        protected View containerExpanded;
    
        @BindView(R.id.icon_expansion)
        protected ImageView iconExpansion;
        
        @BindView(R.id.label_vehicle)
        protected TextView labelVehicle;
        
        @BindView(R.id.label_date)
        protected TextView labelDate;
        
        @BindView(R.id.label_time)
        protected TextView labelTime;
        
        @BindView(R.id.label_duration)
        protected TextView labelDuration;
        
        @BindView(R.id.reservation_history_price_container)
        protected LinearLayout containerCost;
    
        @BindView(R.id.label_cost)
        protected TextView labelCost;
    
        @BindView(R.id.label_distance)
        protected TextView labelDistance;
    
        @BindView(R.id.label_address_start)
        protected TextView labelAddressStart;
        
        @BindView(R.id.label_address_end)
        protected TextView labelAddressEnd;
        
        @BindView(R.id.icon_address_end)
        protected ImageView iconAddressEnd;
        
        @BindString(R.string.format_date)
        protected String formatDateStr;
        @BindString(R.string.format_time)
        protected String formatTimeStr;
        @BindString(R.string.format_duration)
        protected String formatDurationStr;
        
        private Model model;
        
        /**
         * ButterKnife fills the annotated fields through the matching view binding, and the whole
         * row acts as the expand toggle.
         */
        HolderReservation(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onClick);
        }
        
        /**
         * Resets every label from the reservation, so a recycled holder shows nothing from its
         * previous row. It must only receive reservation models, because a title model's
         * reservation is null.
         */
        @Override
        public void setModel(Model model) {
            this.model = model;
            containerExpanded.setVisibility(View.GONE);
            Reservation reservation = model.reservation;
            labelVehicle.setText(reservation.getLicensePlate());
    
            Context context = labelVehicle.getContext();
            Resources resources = context.getResources();
            // Total cost is a resource switch; when it is off, the cost container is hidden and
            // the price is never formatted.
            boolean totalCostEnabled = resources.getBoolean(R.bool.config_reservation_detail_total_cost_enabled);
            if (totalCostEnabled) {
                containerCost.setVisibility(View.VISIBLE);
                String costFormatted = FleetFormat.INSTANCE.formatPrice(
                        reservation.getCost(),
                        reservation.getCurrencySymbol()
                );
                labelCost.setText(costFormatted);
            } else {
                containerCost.setVisibility(View.GONE);
            }

            Util.setDistanceText(labelDistance, reservation.getDrivenDistance());

            // Date and time both come from the synchronized end time, each formatted with its own
            // resource pattern.
            labelDate.setText(FleetFormat.INSTANCE.formatDate(formatDateStr, reservation.getSynchronizedEndTime()));
            labelTime.setText(FleetFormat.INSTANCE.formatDate(formatTimeStr, reservation.getSynchronizedEndTime()));
    
            // Duration uses the plain start and end times; for example, 10:00 to 10:45 gives
            // 2,700,000 ms for the duration pattern.
            long durationMillis = reservation.getEndTime().getTime() - reservation.getStartTime().getTime();
            labelDuration.setText(FleetFormat.INSTANCE.formatCustomDuration(formatDurationStr, durationMillis));
            
            labelAddressStart.setText(reservation.getStartAddress());
            labelAddressEnd.setText(reservation.getEndAddress());
            // Every bind follows the model's expanded flag, so a recycled holder never shows the
            // previous row's expanded section.
            if (model.isExpanded) {
                expand();
            } else {
                collapse();
            }
        }
        
        /**
         * Toggles the expanded section and then flips the model's flag, so the next bind of this
         * model restores the same state. A click before any bind only logs an error.
         */
        private void onClick(View view) {
            if (model == null) {
                Timber.e("On click failed; model is null!");
                return;
            }
            
            if (model.isExpanded) {
                collapse();
            } else {
                expand();
            }
            model.isExpanded = !model.isExpanded;
        }
        
        private void expand() {
            containerExpanded.setVisibility(View.VISIBLE);
            iconExpansion.setImageResource(R.drawable.icon_navigation_collapse_secondary);
        }
        
        private void collapse() {
            containerExpanded.setVisibility(View.GONE);
            iconExpansion.setImageResource(R.drawable.icon_navigation_expand_secondary);
        }
        
    }
    
    /**
     * Created together with the controller and reused across every list rebuild.
     */
    private Adapter adapter = new Adapter();
    
    @BindView(R.id.recycler_view)
    protected RecyclerView listView;
    
    @Inject
    protected EventBus bus;
    
    @Inject
    protected Context context;
    
    @Inject
    protected ReservationDataProvider reservationDataProvider;
    
    /**
     * Injection runs in the constructor, so bus, context and the data provider are set before
     * onCreate uses them.
     */
    PanelControllerReservationHistory() {
        ApplicationModule.getComponent().inject(this);
    }
    
    @Override
    protected void onCreate() {
        // Paired with the unregister in onDestroy; events are only received between the two calls.
        bus.register(this);
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.RESERVATION_HISTORY);
        
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setHasFixedSize(false);
        
        // Shows the cached history at once; a fresh request is only sent from onResume.
        updateList();
        
        TopBarView topbar = getPanelTopbar();
        topbar.setBarStyle(TopBarView.BarStyle.SECONDARY);
        topbar.setButtonLeft(TopBarView.ButtonType.BACK);
        topbar.setButtonRight(TopBarView.ButtonType.NONE);
        topbar.setLogoEnabled(true);
    }
    
    @Override
    protected void onResume() {
        loadHistory();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }
    
    /**
     * Update the UI list with the reservations.
     */
    private void updateList() {
        // Rebuilding from scratch drops every model, so any expanded row is collapsed again after
        // each update.
        adapter.items.clear();
        
        // The title always takes position 0, ahead of all reservations.
        adapter.items.add(Model.getModelTitle());
    
        List<Reservation> reservationList = reservationDataProvider.getReservationListHistory();
    
        // Sorts the list returned by the provider in place, newest original start first. Because
        // the comparator compares the second argument against the first, a reservation that
        // started today is placed above one from yesterday.
        Collections.sort(reservationList,
                         (res1, res2) -> res2.getOriginalStartTime().compareTo(res1.getOriginalStartTime()));
    
        for (Reservation reservation : reservationList) {
            Model modelReservation = Model.getModelReservation(reservation);
            adapter.items.add(modelReservation);
        }
        
        // A full refresh, since items are replaced wholesale rather than changed at single
        // positions.
        adapter.notifyDataSetChanged();
    }
    
    /**
     * @see PanelController#getDisplayMode()
     */
    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }
    
    private void loadHistory() {
        try {
            // Only sends the request; results arrive through the bus handlers below. An
            // IllegalStateException is logged, and the list keeps its cached content.
            new ReservationRequest().requestReservationHistory();
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }
    
    // =============================================================================================
    // REACTIONS
    // =============================================================================================
    
    /**
     * Gets called when reservation data changes.
     *
     * @param event The event payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationDataUpdated(ReservationDataProvider.ReservationDataUpdateEvent event) {
        // Delivered on the main thread, which updateList needs because it changes the adapter.
        updateList();
    }
    
    /**
     * This event occurs when a reservation response was received.
     *
     * @param response The response containing a reservation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationResponse(ReservationResponse response) {
        // The response itself is not read; the list is rebuilt from the provider's history.
        updateList();
    }
    
    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_reservation_history;
    }
    
}
