/*
 * A horizontal row of equal-width image tiles created on demand. setImage adds tiles up to the
 * requested index, each tile remembers its own index, and a tap reports that index to the current
 * listener. The listener can be set or replaced at any time, because each click reads the field
 * when it happens.
 */
package app.cardview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.R;

/**
 * A row of picture tiles of which the user taps one; the listener gets the tile's index.
 */
public class CardWidgetTileButtons extends LinearLayout implements CardWidget {

    public interface Listener {
        void onSelectItem(int index);
    }

    private Listener listener;

    public static CardWidgetTileButtons createView(Context context) {
        return new CardWidgetTileButtons(context);
    }

    public CardWidgetTileButtons(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Puts the picture on the tile at the index, adding tiles up to it. */
    public void setImage(int drawableRes, int index) {
        int height = getResources().getDimensionPixelSize(R.dimen.card_widget_tile_height);
        int padding = getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        // E.g. index 3 on an empty row adds four tiles; tiles 0 to 2 stay without a picture until
        // set.
        while (getChildCount() <= index) {
            // Captured per tile, so each click reports that tile's own position even after more
            // tiles are added.
            final int tileIndex = getChildCount();
            ImageView tile = new AppCompatImageView(getContext());
            tile.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tile.setPadding(padding, padding, padding, padding);
            // The description is only the index number, e.g. "2" for the third tile.
            tile.setContentDescription(String.valueOf(tileIndex));
            tile.setOnClickListener(v -> {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    listener.onSelectItem(tileIndex);
                }
            });
            // Width 0 with weight 1 splits the row equally among all tiles.
            addView(tile, new LayoutParams(0, height, 1f));
        }
        ((ImageView) getChildAt(index)).setImageResource(drawableRes);
    }
}
