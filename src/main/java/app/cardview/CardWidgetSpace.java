/*
 * An empty view whose minimum height comes from a dimension resource; between widgets it adds
 * fixed vertical space and draws nothing.
 */
package app.cardview;

import android.content.Context;
import android.view.View;

import app.R;

/**
 * Empty vertical space between card widgets.
 */
public class CardWidgetSpace extends View implements CardWidget {

    public static CardWidgetSpace createView(Context context) {
        return new CardWidgetSpace(context);
    }

    public CardWidgetSpace(Context context) {
        super(context);
        // Only a minimum, so a parent may still make the view taller.
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.card_widget_space_height));
    }
}
