/*
 * Builds a button from a centred label and an indeterminate spinner stacked in one frame, both
 * sized from the button-height dimension. setDisplayMode is the single place that sets the
 * colours, which child shows and whether the button is enabled. The constructor runs it once, so a
 * fresh button starts as PRIMARY. The text setters update the label and the content description
 * together, and setFont loads a typeface from the assets.
 */
package app.panelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;

import timber.log.Timber;

/**
 * Button of the panels and popups. The display mode gives colours and state: the inactive and
 * loading modes disable the button, the loading one also shows a spinner.
 */
public class PanelWidgetButton extends FrameLayout {

    /**
     * INACTIVE_PRIMARY and LOADING_PRIMARY share colours and both disable the button; only
     * LOADING_PRIMARY swaps the label for the spinner.
     */
    public enum DisplayMode { PRIMARY, SECONDARY, SECONDARY_HOLLOW, INACTIVE_PRIMARY, LOADING_PRIMARY, CLOSE, EXTRA }

    /** Fonts given by file name are looked up in this assets folder. */
    private static final String FONT_FOLDER = "fonts/";

    private final TextView label;
    private final ProgressBar spinner;
    /**
     * Only read back by getDisplayMode; the look of the views comes from setDisplayMode, not from
     * this field.
     */
    private DisplayMode displayMode = DisplayMode.PRIMARY;

    public PanelWidgetButton(Context context) {
        this(context, null);
    }

    public PanelWidgetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = context.getResources().getDimensionPixelSize(R.dimen.panel_widget_button_height);
        setMinimumHeight(height);
        label = new AppCompatTextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A text set in the layout shows until the code sets its own.
        if (attrs != null) {
            // Reads the resource id of android:text in the Android namespace. A literal string or
            // a missing attribute gives the default 0, and then the label stays empty.
            int text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (text != 0) {
                label.setText(text);
            }
        }
        // The label's height is fixed to the button height rather than wrapping.
        addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.CENTER));
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        // The spinner is a square two thirds of the height; a 48 px height gives 32 px.
        addView(spinner, new LayoutParams(height * 2 / 3, height * 2 / 3, Gravity.CENTER));
        setDisplayMode(DisplayMode.PRIMARY);
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        int background;
        int foreground;
        switch (displayMode) {
            case SECONDARY:
                background = ContextCompat.getColor(getContext(), R.color.background_primary);
                foreground = ContextCompat.getColor(getContext(), R.color.primary);
                break;
            case SECONDARY_HOLLOW:
                background = Color.TRANSPARENT;
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_secondary);
                break;
            case INACTIVE_PRIMARY:
            case LOADING_PRIMARY:
                background = ContextCompat.getColor(getContext(), R.color.panel_widget_button_inactive);
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_secondary);
                break;
            case CLOSE:
                background = Color.TRANSPARENT;
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_primary);
                break;
            case EXTRA:
                background = ContextCompat.getColor(getContext(), R.color.panel_widget_button_extra);
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_secondary);
                break;
            default:
                background = ContextCompat.getColor(getContext(), R.color.primary);
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_secondary);
                break;
        }
        setBackgroundColor(background);
        label.setTextColor(foreground);
        boolean isLoading = displayMode == DisplayMode.LOADING_PRIMARY;
        spinner.setVisibility(isLoading ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the label's layout slot and text while the spinner
        // shows.
        label.setVisibility(isLoading ? INVISIBLE : VISIBLE);
        // The close glyph fills only an empty label, so earlier text wins; leaving CLOSE does not
        // clear it.
        if (displayMode == DisplayMode.CLOSE && label.length() == 0) {
            label.setText("\u2715");
        }
        // This enables or disables the frame only; View.setEnabled does not change the children.
        setEnabled(displayMode != DisplayMode.INACTIVE_PRIMARY && !isLoading);
    }

    public String getText() {
        return label.getText().toString();
    }

    public void setText(String text) {
        label.setText(text);
        // The content description follows the text, so screen readers announce the current label.
        setContentDescription(text);
    }

    public void setText(int textRes) {
        setText(getResources().getString(textRes));
    }

    /** The font file must be in the assets' fonts folder; a missing one keeps the font. */
    public void setFont(String fontFileName) {
        // createFromAsset throws a RuntimeException when the asset can't be loaded; the catch
        // keeps the label's current typeface and only logs.
        try {
            label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), FONT_FOLDER + fontFileName));
        } catch (RuntimeException e) {
            Timber.e(e, "Font %s not found", fontFileName);
        }
    }
}
