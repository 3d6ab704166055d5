/*
 * A text row styled like a link, with card padding, the primary color and the safety-instructions
 * text. It has no click behavior of its own, so whoever creates it must set an OnClickListener. It
 * keeps no state and needs no injection.
 */
package app.cardview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;

/**
 * A link-like row that leads to the safety instructions; the controller sets what a click does.
 */
public class CardWidgetSafetyInstructions extends AppCompatTextView implements CardWidget {

    public static CardWidgetSafetyInstructions createView(Context context) {
        return new CardWidgetSafetyInstructions(context);
    }

    public CardWidgetSafetyInstructions(Context context) {
        super(context);
        // Same padding resource as the other card widgets, so this row lines up with them.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(ContextCompat.getColor(context, R.color.primary));
        setText(R.string.card_widget_safety_instructions);
    }
}
