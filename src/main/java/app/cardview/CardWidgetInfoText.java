/*
 * Shows card text with HTML markup applied. createView parses the string with Html.fromHtml before
 * setting it. The constructor gives the text the card padding on all sides, a 15 sp size and the
 * primary foreground colour.
 */
package app.cardview;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;

/**
 * An explanatory text on a card. The text may carry the underline markup of TextProvider.getStr.
 */
public class CardWidgetInfoText extends AppCompatTextView implements CardWidget {

    public static CardWidgetInfoText createView(Context context, String text) {
        CardWidgetInfoText view = new CardWidgetInfoText(context);
        // Because the text is parsed as HTML, characters such as < or & in plain text are read as
        // markup.
        view.setText(Html.fromHtml(text));
        return view;
    }

    public CardWidgetInfoText(Context context) {
        super(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(ContextCompat.getColor(context, R.color.foreground_primary));
    }
}
