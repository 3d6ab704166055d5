/*
 * A ScrollView may host only one direct child, so the widgets go into an inner vertical
 * LinearLayout that grows with its content while the scroll view clips it and scrolls it.
 */
package app.cardview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical list of card widgets that scrolls when the card has not room for all of them.
 */
public class CardWidgetScrollView extends ScrollView implements CardWidget {

    private final LinearLayout list;

    public static CardWidgetScrollView createView(Context context) {
        return new CardWidgetScrollView(context);
    }

    public CardWidgetScrollView(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT height lets the list grow past the visible area, which is what makes
        // scrolling possible.
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addWidget(CardWidget widget) {
        // The cast requires every CardWidget passed in to be a View; any other implementation
        // fails here with a ClassCastException.
        list.addView((View) widget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
