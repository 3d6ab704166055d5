/*
 * Styles a card button and keeps its caption, icon and content mode, so that every content setter
 * redraws all three through applyContent. setDisplayMode picks a background and text colour pair
 * and a bold or normal typeface. setEnabled fades a disabled button to half opacity. The
 * constructor starts each button in PRIMARY.
 */
package app.cardview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.R;

/**
 * A card button: caption and/or icon, coloured by its display mode.
 */
public class CardWidgetButton extends AppCompatButton implements CardWidget {

    public enum DisplayMode { PRIMARY, PRIMARY_BOLD, SECONDARY, ADVERSARY, CAUTION }

    public enum ContentMode { CAPTION_AND_ICON, ICON_ONLY }

    /**
     * Kept apart from the shown text, so that ICON_ONLY can hide the caption while the content
     * description still carries it.
     */
    private CharSequence caption = "";
    /**
     * Drawable resource id for the start icon. It starts at 0, which means no icon is drawn.
     */
    private int icon;
    private ContentMode contentMode = ContentMode.CAPTION_AND_ICON;

    public static CardWidgetButton createView(Context context) {
        return new CardWidgetButton(context);
    }

    public CardWidgetButton(Context context) {
        super(context);
        setAllCaps(false);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setDisplayMode(DisplayMode.PRIMARY);
    }

    public void setCaption(int captionRes) {
        setCaption(getResources().getString(captionRes));
    }

    public void setCaption(String caption) {
        this.caption = caption;
        applyContent();
    }

    public void setIcon(int iconRes) {
        this.icon = iconRes;
        applyContent();
    }

    public void setContentMode(ContentMode contentMode) {
        this.contentMode = contentMode;
        applyContent();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        int background;
        int foreground;
        switch (displayMode) {
            case SECONDARY:
                background = R.color.background_primary;
                foreground = R.color.primary;
                break;
            case ADVERSARY:
                background = R.color.card_widget_button_adversary;
                foreground = R.color.foreground_primary;
                break;
            case CAUTION:
                background = R.color.card_widget_button_caution;
                foreground = R.color.foreground_secondary;
                break;
            // PRIMARY and PRIMARY_BOLD both land here and share these colours. They differ only in
            // the typeface set below.
            default:
                background = R.color.primary;
                foreground = R.color.foreground_secondary;
                break;
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), background));
        setTextColor(ContextCompat.getColor(getContext(), foreground));
        setTypeface(null, displayMode == DisplayMode.PRIMARY_BOLD ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** A disabled button stays visible but faded. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    private void applyContent() {
        // The caption stays as the content description even in ICON_ONLY, so an icon-only button
        // still has a spoken label.
        setText(contentMode == ContentMode.ICON_ONLY ? "" : caption);
        // The icon goes at the start of the text. The top, end and bottom positions get no
        // drawable.
        setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        setContentDescription(caption);
    }
}
