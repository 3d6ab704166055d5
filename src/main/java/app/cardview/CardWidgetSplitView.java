package app.cardview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

/**
 * A row of card widgets that share the width by weight (equal by default). Items are addressed by
 * index; setItem fills the slots before the index with empty space.
 */
public class CardWidgetSplitView extends LinearLayout implements CardWidget {

    public static CardWidgetSplitView createView(Context context) {
        return new CardWidgetSplitView(context);
    }

    public CardWidgetSplitView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void addWidget(CardWidget widget) {
        addView((View) widget, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setItem(CardWidget widget, int index) {
        while (getChildCount() <= index) {
            addView(new Space(getContext()), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        View old = getChildAt(index);
        removeViewAt(index);
        addView((View) widget, index, old.getLayoutParams());
    }

    public void setHidden(boolean isHidden, int index) {
        getChildAt(index).setVisibility(isHidden ? GONE : VISIBLE);
    }

    /** One weight per item, from the first on. */
    public void setWeights(float... weights) {
        for (int i = 0; i < weights.length && i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.width = 0;
            params.weight = weights[i];
            getChildAt(i).setLayoutParams(params);
        }
    }

    /** Gives the item a fixed width, a dimension resource; the others share the rest. */
    public void setItemWidth(int widthRes, int index) {
        LayoutParams params = (LayoutParams) getChildAt(index).getLayoutParams();
        params.width = getResources().getDimensionPixelSize(widthRes);
        params.weight = 0f;
        getChildAt(index).setLayoutParams(params);
    }
}
