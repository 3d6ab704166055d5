/*
 * Makes a text-only navigation control for a card. createView sets the label, the alignment and
 * the click action by mode. BACK calls the fragment's back and sits at the start, and CANCEL calls
 * cancelNavigation and sits at the end. The constructor gives every mode the same padding, text
 * size and primary colour.
 */
package app.cardview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;

/**
 * Navigation of a card: back one step, cancel the running steps and return to the vehicle card,
 * or close the card.
 */
public class CardWidgetNavigationButton extends AppCompatTextView implements CardWidget {

    public enum Mode { BACK, CANCEL, CLOSE }

    public static CardWidgetNavigationButton createView(Context context, CardFragment fragment, Mode mode) {
        CardWidgetNavigationButton view = new CardWidgetNavigationButton(context);
        switch (mode) {
            case BACK:
                view.setText(R.string.card_widget_navigation_back);
                view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                view.setOnClickListener(v -> fragment.back());
                break;
            case CANCEL:
                view.setText(R.string.card_widget_navigation_cancel);
                view.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                view.setOnClickListener(v -> fragment.cancelNavigation());
                break;
            // Only CLOSE reaches this branch. It posts a close event instead of calling the
            // fragment.
            default:
                view.setText(R.string.card_widget_navigation_close);
                view.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                view.setOnClickListener(v -> new CardFragment.EventClose().post());
                break;
        }
        // The content description is the enum name, for example "BACK", not the localized label
        // set above.
        view.setContentDescription(mode.name());
        return view;
    }

    public CardWidgetNavigationButton(Context context) {
        super(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(ContextCompat.getColor(context, R.color.primary));
    }
}
