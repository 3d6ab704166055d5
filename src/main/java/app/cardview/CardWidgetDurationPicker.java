/*
 * Turns a NumberPicker into a duration choice: index i shows the label for (i + 1) steps of the
 * configured minute step. getPickedSeconds maps the current index back to seconds by the same
 * rule. The step and the number of entries are integer resources, read once in the constructor.
 */
package app.cardview;

import android.content.Context;
import android.widget.NumberPicker;

import app.ActivityAccessor;
import app.R;
import app.injection.ApplicationModule;

import javax.inject.Inject;

/**
 * Picks how long a reservation should last, in steps of config_reservation_duration_picker_minute_
 * steps minutes; the shortest duration is one step.
 */
public class CardWidgetDurationPicker extends NumberPicker implements CardWidget {

    @Inject protected ActivityAccessor activityAccessor;

    private final int minuteSteps;

    public static CardWidgetDurationPicker createView(Context context) {
        return new CardWidgetDurationPicker(context);
    }

    public CardWidgetDurationPicker(Context context) {
        super(context);
        ApplicationModule.getComponent().inject(this);
        minuteSteps = context.getResources().getInteger(R.integer.config_reservation_duration_picker_minute_steps);
        int stepCount = context.getResources().getInteger(R.integer.card_widget_duration_picker_step_count);
        String[] labels = new String[stepCount];
        for (int i = 0; i < stepCount; i++) {
            labels[i] = context.getResources().getString(R.string.card_widget_duration_picker_minutes)
                    .replace("[MINUTES]", String.valueOf((i + 1) * minuteSteps));
        }
        setMinValue(0);
        // The indices run from 0 to stepCount - 1, and each index lines up with labels[i] above.
        setMaxValue(stepCount - 1);
        setDisplayedValues(labels);
        // Without wrapping, the wheel stops at the shortest and the longest entry.
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public long getMinSeconds() {
        return minuteSteps * 60L;
    }

    public long getPickedSeconds() {
        // With a 15-minute step, index 0 gives 900 seconds and index 3 gives (3 + 1) * 15 * 60 =
        // 3600.
        return (getValue() + 1) * minuteSteps * 60L;
    }
}
