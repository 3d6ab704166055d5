/*
 * Shows a caption and a value for one figure of the card model: license plate, type title, fuel
 * level, refuel pin, pricing, distance from the user, or time since the open call succeeded. The
 * constructor computes the value once. After onAttachedToCard the widget listens on the EventBus
 * and recomputes on model changes for its own model, on user position updates for the distance
 * modes and on clock ticks for the driven duration. A null or empty figure is shown as a dash. The
 * _SMALL modes share caption and value with their plain modes and only use smaller text.
 */
package app.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.TimeManager;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;

import com.sysarel.businesscomponents.util.FleetFormat;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One figure of the vehicle or ride with its caption, e.g. fuel level or driven time. The value
 * follows the model, the user's position and the clock while the widget is on a card. The _SMALL
 * modes show the same figure smaller, for the compact card.
 */
public class CardWidgetTally extends LinearLayout implements CardWidget {

    public enum Mode {
        VEHICLE_NAME, VEHICLE_TYPE, FUEL_LEVEL, FUEL_LEVEL_SMALL, FUEL_PIN, COST_RATE, COST_RATE_SMALL,
        LOCATION_DISTANCE, LOCATION_DISTANCE_SMALL, DRIVEN_DURATION
    }

    /**
     * En dash shown in place of an unknown value.
     */
    private static final String NO_VALUE = "\u2013";

    /**
     * All four injected fields are set in the constructor before updateValue first runs.
     */
    @Inject protected TextProvider textProvider;
    @Inject protected LocationDataProvider locationProvider;
    @Inject protected EventBus bus;
    @Inject protected FleetFormat fleetFormat;

    private final CardViewModel model;
    private final Mode mode;
    private final TextView value;

    public static CardWidgetTally createView(Context context, CardViewModel model, Mode mode) {
        return new CardWidgetTally(context, model, mode);
    }

    private CardWidgetTally(Context context, CardViewModel model, Mode mode) {
        super(context);
        ApplicationModule.getComponent().inject(this);
        this.model = model;
        this.mode = mode;
        setOrientation(VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, padding / 2, padding, padding / 2);

        // Only these three modes have small variants; every other mode uses the large text sizes.
        boolean isSmall = mode == Mode.FUEL_LEVEL_SMALL || mode == Mode.COST_RATE_SMALL || mode == Mode.LOCATION_DISTANCE_SMALL;
        TextView caption = new AppCompatTextView(context);
        caption.setText(textProvider.getStr(getCaptionRes(mode)));
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSmall ? 11 : 12);
        caption.setTextColor(ContextCompat.getColor(context, R.color.foreground_primary));
        caption.setAlpha(0.6f);
        addView(caption);

        value = new AppCompatTextView(context);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSmall ? 15 : 20);
        value.setTextColor(ContextCompat.getColor(context, R.color.foreground_primary));
        addView(value);
        updateValue();
    }

    private static int getCaptionRes(Mode mode) {
        switch (mode) {
            case VEHICLE_NAME: return R.string.card_widget_tally_caption_vehicle_name;
            case VEHICLE_TYPE: return R.string.card_widget_tally_caption_vehicle_type;
            case FUEL_LEVEL:
            case FUEL_LEVEL_SMALL: return R.string.card_widget_tally_caption_fuel_level;
            case FUEL_PIN: return R.string.card_widget_tally_caption_fuel_pin;
            case COST_RATE:
            case COST_RATE_SMALL: return R.string.card_widget_tally_caption_cost_rate;
            case LOCATION_DISTANCE:
            case LOCATION_DISTANCE_SMALL: return R.string.card_widget_tally_caption_distance;
            // The default covers DRIVEN_DURATION, the only mode without its own case here.
            default: return R.string.card_widget_tally_caption_driven_duration;
        }
    }

    /** The figure as text; a dash when it is not known. */
    String getValueText() {
        VehicleBase vehicle = model.getVehicleBase();
        Reservation reservation = model.getCurrentReservation();
        String text = null;
        switch (mode) {
            case VEHICLE_NAME:
                text = vehicle != null ? vehicle.getLicensePlate() : null;
                break;
            case VEHICLE_TYPE:
                VehicleTypeBase type = model.getVehicleTypeBase();
                text = type != null ? type.getTitle() : null;
                break;
            case FUEL_LEVEL:
            case FUEL_LEVEL_SMALL:
                // Raw fuel level with a percent sign, e.g. 42 gives "42 %".
                text = vehicle != null ? vehicle.getFuelLevel() + " %" : null;
                break;
            // An empty refuel pin falls through to the reservation's pin; if that is also null or
            // empty, the dash is shown.
            case FUEL_PIN:
                // The vehicle's own refuel pin wins over the fuel card pin of the reservation.
                text = vehicle != null && !TextUtils.isEmpty(vehicle.getRefuelPin()) ? vehicle.getRefuelPin()
                        : reservation != null ? reservation.getFuelCardPin() : null;
                break;
            case COST_RATE:
            case COST_RATE_SMALL:
                text = vehicle != null ? vehicle.getPricingTime() : null;
                break;
            case LOCATION_DISTANCE:
            case LOCATION_DISTANCE_SMALL:
                // Distance is asked for only when both the vehicle and its position exist; the
                // result is a Double that may be null, which also leads to the dash.
                Double meters = vehicle != null && vehicle.getPosition() != null ? locationProvider.getDistanceMetersFromUser(vehicle.getPosition()) : null;
                // Rounded to whole meters before formatting, e.g. 1234.6 becomes 1235.
                text = meters != null ? fleetFormat.formatMeters((int) Math.round(meters)) : null;
                break;
            case DRIVEN_DURATION:
                Date start = reservation != null ? reservation.getOpenCallSuccessfulTime() : null;
                // Elapsed time since the open call succeeded, clamped at zero if the start lies
                // after the device clock; e.g. start 10:00 and now 10:05 gives 300000 ms.
                text = start != null ? fleetFormat.formatDuration(Math.max(0, new Date().getTime() - start.getTime()), false) : null;
                break;
        }
        // Also turns an empty string from any case into the dash.
        return TextUtils.isEmpty(text) ? NO_VALUE : text;
    }

    private void updateValue() {
        value.setText(getValueText());
    }

    @Override
    public void onAttachedToCard() {
        // Refreshes first, because events sent while the widget was off the bus were not received.
        updateValue();
        bus.register(this);
    }

    @Override
    public void onDetachedFromCard() {
        bus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModelChanged(CardViewModel.EventModelChanged event) {
        // Same-instance check: change events of other card models are ignored.
        if (event.model == model) {
            updateValue();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPositionUpdate(LocationDataProvider.EventUserPositionUpdate event) {
        // Position updates matter only for the two distance modes.
        if (mode == Mode.LOCATION_DISTANCE || mode == Mode.LOCATION_DISTANCE_SMALL) {
            updateValue();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTick(TimeManager.OnTick event) {
        // Ticks refresh only the driven duration; the other figures wait for model events.
        if (mode == Mode.DRIVEN_DURATION) {
            updateValue();
        }
    }
}
