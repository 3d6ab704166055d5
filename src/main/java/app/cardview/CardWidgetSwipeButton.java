/*
 * A slide-to-confirm control: a caption fills the colored background and a SeekBar without a
 * progress drawable lies on top, so only its thumb shows. Dragging fades the caption. On release
 * at 90 or more out of 100 the button confirms; otherwise the thumb snaps back. isConfirmed stops
 * the listener from running twice and keeps the slider disabled until reset. setEnabled, reset and
 * confirm together decide whether the slider accepts touches, and updateCaption picks the text
 * from the enabled state.
 */
package app.cardview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;

/**
 * Slide to confirm: the thumb must be dragged almost to the end. It then stays there and the
 * listener runs once, until reset() brings it back; released earlier, it slides back. While
 * disabled the track shows the disabled caption.
 */
public class CardWidgetSwipeButton extends FrameLayout implements CardWidget {

    public interface Listener {
        void onSwiped(CardWidgetSwipeButton button);
    }

    /**
     * Slider range; progress runs from 0 to MAX.
     */
    private static final int MAX = 100;
    /**
     * Release threshold in slider units, i.e. 90 of 100.
     */
    private static final int CONFIRM_AT = 90;

    private final SeekBar slider;
    private final TextView caption;
    private Listener listener;
    /**
     * Starts empty so the caption always has text. disabledCaption stays null until set, and while
     * it is null the enabled caption is shown even when disabled.
     */
    private String enabledCaption = "";
    private String disabledCaption;
    /**
     * Set by confirm and cleared only by reset.
     */
    private boolean isConfirmed;

    public static CardWidgetSwipeButton createView(Context context) {
        return new CardWidgetSwipeButton(context);
    }

    public CardWidgetSwipeButton(Context context) {
        super(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.card_widget_swipe_button_height);
        setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
        setMinimumHeight(height);

        caption = new AppCompatTextView(context);
        caption.setGravity(Gravity.CENTER);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        caption.setTextColor(ContextCompat.getColor(context, R.color.foreground_secondary));
        addView(caption, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        slider = new AppCompatSeekBar(context);
        slider.setMax(MAX);
        // Without a progress drawable the track behind the thumb stays invisible, so the caption
        // shows through.
        slider.setProgressDrawable(null);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The caption fades as the thumb moves; e.g. progress 30 gives alpha 0.7 and
                // progress 100 gives 0.
                caption.setAlpha(1f - (float) progress / MAX);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                // The slide only counts once it is released.
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                // E.g. releasing at 89 snaps back to 0, while releasing at 90 confirms and jumps
                // to 100.
                if (seekBar.getProgress() >= CONFIRM_AT) {
                    confirm();
                } else {
                    seekBar.setProgress(0);
                }
            }
        });
        addView(slider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.CENTER_VERTICAL));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setThumbIcon(int iconRes) {
        slider.setThumb(ContextCompat.getDrawable(getContext(), iconRes));
    }

    public void setEnabledCaption(String text) {
        this.enabledCaption = text;
        updateCaption();
    }

    public void setDisabledCaption(String text) {
        this.disabledCaption = text;
        updateCaption();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A confirmed button keeps its slider disabled even when it is enabled again, until reset.
        slider.setEnabled(enabled && !isConfirmed);
        // Dims the whole control while it is disabled.
        setAlpha(enabled ? 1f : 0.5f);
        updateCaption();
    }

    /** Brings the thumb back to the start, so the slide can be done again. */
    public void reset() {
        isConfirmed = false;
        slider.setProgress(0);
        // Restores touch only if the button itself is enabled.
        slider.setEnabled(isEnabled());
    }

    /** Completes the slide as if the user had dragged the thumb to the end. */
    public void confirm() {
        // Stops a second confirm and a confirm on a disabled button, either of which would call
        // the listener again.
        if (isConfirmed || !isEnabled()) {
            return;
        }
        isConfirmed = true;
        // setProgress also fires onProgressChanged, which fades the caption out fully.
        slider.setProgress(MAX);
        slider.setEnabled(false);
        if (listener != null) {
            listener.onSwiped(this);
        }
    }

    private void updateCaption() {
        // The disabled caption is used only while disabled and only once one has been set.
        caption.setText(!isEnabled() && disabledCaption != null ? disabledCaption : enabledCaption);
        // Keeps the accessibility description equal to the visible caption.
        setContentDescription(caption.getText());
    }
}
