/*
 * Builds a horizontal menu row in code: a square icon followed by a text caption, both centred
 * vertically. The same padding surrounds the row and separates icon from caption. A Runnable given
 * to setOnClick runs on each tap anywhere on the row.
 */
package app.panelview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;

/**
 * One row of the main menu: icon and caption; a tap runs the row's action.
 */
public class PanelControllerMainMenuItem extends LinearLayout {

    private final ImageView icon;
    private final TextView caption;

    public static PanelControllerMainMenuItem createView(Context context) {
        return new PanelControllerMainMenuItem(context);
    }

    public PanelControllerMainMenuItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One padding value serves the row's four sides and the caption's left gap.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, padding, padding, padding);
        int size = context.getResources().getDimensionPixelSize(R.dimen.panel_widget_input_icon_size);
        icon = new AppCompatImageView(context);
        addView(icon, new LayoutParams(size, size));
        caption = new AppCompatTextView(context);
        // The size is in sp, so it follows the user's font scale setting.
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        caption.setTextColor(ContextCompat.getColor(context, R.color.foreground_primary));
        caption.setPadding(padding, 0, 0, 0);
        addView(caption);
    }

    /** A drawable resource; 0 for none. */
    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
        // INVISIBLE, not GONE, keeps the icon's square in the layout, so captions line up whether
        // a row has an icon or not.
        icon.setVisibility(iconRes == 0 ? INVISIBLE : VISIBLE);
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    public TextView getCaption() {
        return caption;
    }

    public void setOnClick(Runnable onClick) {
        // A null Runnable removes the listener; otherwise the lambda ignores the View argument and
        // just runs the Runnable.
        setOnClickListener(onClick == null ? null : v -> onClick.run());
    }
}
