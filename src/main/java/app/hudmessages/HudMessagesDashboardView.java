/*
 * Displays queued heads-up messages as a centred text bar coloured by kind. On attach the view
 * registers as the manager's Display, and each posted message triggers onMessagePosted, which
 * starts showNext on the main thread unless a message is already up. showNext polls one message,
 * shows it and reschedules itself after that message's duration, so the queue drains one message
 * at a time until poll returns null and the view hides. Detaching unregisters the view, cancels
 * the pending callback and resets isShowing.
 */
package app.hudmessages;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;
import app.injection.ApplicationModule;

import javax.inject.Inject;

/**
 * Shows the heads-up messages of the HudMessagesManager, one at a time, each for its duration;
 * it is gone while there is nothing to show.
 */
public class HudMessagesDashboardView extends AppCompatTextView implements HudMessagesManager.Display {

    @Inject protected HudMessagesManager hudManager;

    /**
     * Kept as a single Runnable so that removeCallbacks can cancel the very callback postDelayed
     * scheduled; a new method reference would not match it.
     */
    private final Runnable showNext = this::showNext;
    /**
     * Changed only on the main thread. It is true from the moment a message is shown until poll
     * comes back empty, which stops a second post from starting a parallel chain.
     */
    private boolean isShowing;

    public HudMessagesDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApplicationModule.getComponent().inject(this);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(ContextCompat.getColor(context, R.color.foreground_secondary));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If messages are already waiting, setDisplay calls onMessagePosted at once, so messages
        // posted while no view was attached appear as soon as this one attaches.
        hudManager.setDisplay(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        hudManager.setDisplay(null);
        // Without this, the delayed showNext could run after detach and poll messages away with no
        // display registered.
        removeCallbacks(showNext);
        isShowing = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onMessagePosted() {
        // Messages can be posted from any thread; they are shown on the main thread.
        post(() -> {
            // While a message is up, the delayed chain polls the new one itself; calling showNext
            // here would cut the current message short.
            if (!isShowing) {
                showNext();
            }
        });
    }

    private void showNext() {
        HudMessageContentInfo message = hudManager.poll();
        if (message == null) {
            isShowing = false;
            setVisibility(GONE);
            return;
        }
        isShowing = true;
        int color;
        switch (message.kind) {
            case ERROR: color = R.color.hud_message_error; break;
            case SUCCESS: color = R.color.hud_message_success; break;
            default: color = R.color.primary; break;
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), color));
        setText(message.text);
        setVisibility(VISIBLE);
        // Example: an error message stays for 5000 ms, then showNext runs again and either shows
        // the next message or hides the view.
        postDelayed(showNext, message.durationMilliseconds);
    }
}
