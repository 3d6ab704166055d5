/*
 * Shows a caption and, under it, the time left until the current reservation's synchronized end,
 * formatted by FleetFormat. The text is computed once at construction and again when the widget is
 * attached to a card. After that it is recomputed on each reservation-time event for this same
 * model while the widget is registered on the EventBus. onAttachedToCard and onDetachedFromCard
 * must come in pairs, since one registers the widget on the bus and the other unregisters it.
 */
package app.cardview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;
import app.injection.ApplicationModule;
import app.model.Reservation;

import com.sysarel.businesscomponents.util.FleetFormat;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The time left until the reservation runs out, counted down with every tick of the model.
 */
public class CardWidgetReservationCountDown extends LinearLayout implements CardWidget {

    /**
     * Set by the application component in the constructor; it stays null until that injection
     * runs.
     */
    @Inject protected EventBus bus;
    @Inject protected FleetFormat fleetFormat;

    private final CardViewModel model;
    private final TextView time;

    public static CardWidgetReservationCountDown createView(Context context, CardViewModel model) {
        return new CardWidgetReservationCountDown(context, model);
    }

    private CardWidgetReservationCountDown(Context context, CardViewModel model) {
        super(context);
        // Injection must come before updateTime at the end of the constructor, because
        // getRemainingText uses fleetFormat.
        ApplicationModule.getComponent().inject(this);
        this.model = model;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, padding, padding, padding);

        TextView caption = new AppCompatTextView(context);
        caption.setText(R.string.card_widget_reservation_countdown_caption);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        caption.setAlpha(0.6f);
        addView(caption);

        time = new AppCompatTextView(context);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        time.setTextColor(ContextCompat.getColor(context, R.color.primary));
        addView(time);
        // Gives the value text content before the widget is attached, so the first layout does not
        // show an empty line.
        updateTime();
    }

    /** The remaining time as text; zero once the end is reached or without a reservation. */
    String getRemainingText() {
        Reservation reservation = model.getCurrentReservation();
        Date end = reservation != null ? reservation.getSynchronizedEndTime() : null;
        // Clamped at zero so a past end shows zero rather than a negative duration; e.g. end
        // 10:00:30 and now 10:00:00 gives 30000 ms, while now 10:01:00 gives 0.
        long remaining = end != null ? Math.max(0, end.getTime() - new Date().getTime()) : 0;
        return fleetFormat.formatDuration(remaining, true);
    }

    private void updateTime() {
        time.setText(getRemainingText());
    }

    @Override
    public void onAttachedToCard() {
        // Refreshes first, because reservation-time events sent while the widget was off the bus
        // were not received.
        updateTime();
        bus.register(this);
    }

    @Override
    public void onDetachedFromCard() {
        bus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(CardViewModel.EventReservationTimeChanged event) {
        // Reference comparison: the bus delivers these events for every card model, and only this
        // widget's own model counts.
        if (event.model == model) {
            updateTime();
        }
    }
}
