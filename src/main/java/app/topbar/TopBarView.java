/*
 * Builds a top bar from two square buttons at the ends and a centred app-name label, all tinted by
 * the bar style. When attached to a window, the bar records itself in the shared TopbarAccessor
 * under the place parsed from its tag, which is how other code finds it later. Each button's type
 * sets its glyph, visibility and click action, and the enclosing bar turns clicks into bus events
 * or the support prompt. setBarStyle also makes the bar visible again after hide().
 */
package app.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.ActivityAccessor;
import app.MainActivity;
import app.R;
import app.global.CurrentUserViewModel;
import app.injection.ApplicationModule;
import app.panelview.PanelControllerMainMenu;
import app.panelview.PanelFragment;
import app.view.SupportPromptHandler;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Top app bar with a left and a right button and a centred logo. Each bar registers itself with
 * the TopbarAccessor under the place named by its android:tag ("main" or "panel"), so panels and
 * the main screen can restyle it.
 */
public class TopBarView extends FrameLayout {

    /**
     * PLAIN falls to the default branch of setBarStyle: a transparent background with the primary
     * foreground colour.
     */
    public enum BarStyle { PRIMARY, SECONDARY, PLAIN }

    public enum ButtonType { BACK, CLOSE, NONE, OPEN_MENU, CALL_SERVICE }

    /**
     * These are injected right after super in the constructor, so topbarAccessor is set before
     * onAttachedToWindow needs it.
     */
    @Inject protected EventBus bus;
    @Inject protected Context context;
    @Inject protected TopbarAccessor topbarAccessor;
    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected CurrentUserViewModel currentUserViewModel;

    private final BarButton buttonLeftView;
    private final BarButton buttonRightView;
    private final TextView logo;
    private BarStyle barStyle = BarStyle.PRIMARY;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApplicationModule.getComponent().inject(this);

        int height = getResources().getDimensionPixelSize(R.dimen.topbar_height);
        buttonLeftView = new BarButton(context);
        // The buttons are squares whose side is the bar's height, pinned to the start and end and
        // centred vertically.
        addView(buttonLeftView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        buttonRightView = new BarButton(context);
        addView(buttonRightView, new LayoutParams(height, height, Gravity.END | Gravity.CENTER_VERTICAL));
        logo = new AppCompatTextView(context);
        logo.setText(R.string.app_name);
        logo.setTextSize(18);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setMinimumHeight(height);

        // The bar starts styled PRIMARY with both buttons NONE, so a fresh bar shows only the
        // logo.
        setBarStyle(BarStyle.PRIMARY);
        setButtonLeft(ButtonType.NONE);
        setButtonRight(ButtonType.NONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An untagged bar is never registered. Upper-casing in the root locale keeps the mapping
        // independent of the device language, so "panel" becomes PANEL; any other tag makes
        // valueOf throw IllegalArgumentException.
        if (getTag() != null) {
            topbarAccessor.register(TopbarAccessor.Place.valueOf(getTag().toString().toUpperCase(Locale.ROOT)), this);
        }
    }

    public BarStyle getBarStyle() {
        return barStyle;
    }

    /**
     * Also shows a bar that hide() took away: every panel styles the bar as it appears.
     */
    public void setBarStyle(BarStyle barStyle) {
        this.barStyle = barStyle;
        setVisibility(VISIBLE);
        int background;
        int foreground;
        switch (barStyle) {
            case PRIMARY:
                background = ContextCompat.getColor(getContext(), R.color.primary);
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_secondary);
                break;
            case SECONDARY:
                background = ContextCompat.getColor(getContext(), R.color.background_primary);
                foreground = ContextCompat.getColor(getContext(), R.color.primary);
                break;
            default:
                background = android.graphics.Color.TRANSPARENT;
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_primary);
                break;
        }
        setBackgroundColor(background);
        logo.setTextColor(foreground);
        // The button glyphs take the same colour as the logo, so they stay readable on each
        // background.
        buttonLeftView.setTextColor(foreground);
        buttonRightView.setTextColor(foreground);
    }

    public ButtonType getButtonLeft() {
        return buttonLeftView.type;
    }

    public void setButtonLeft(ButtonType type) {
        buttonLeftView.setType(type);
    }

    public ButtonType getButtonRight() {
        return buttonRightView.type;
    }

    public void setButtonRight(ButtonType type) {
        buttonRightView.setType(type);
    }

    public boolean isLogoEnabled() {
        return logo.getVisibility() == VISIBLE;
    }

    public void setLogoEnabled(boolean isEnabled) {
        logo.setVisibility(isEnabled ? VISIBLE : GONE);
    }

    public void setTopbarButtonsClickable(boolean isClickable) {
        // Only clickability changes; the buttons stay visible and keep their listeners. A later
        // setType sets a listener again, and setOnClickListener makes a view clickable again.
        buttonLeftView.setClickable(isClickable);
        buttonRightView.setClickable(isClickable);
    }

    /** Full-screen panels take the bar away; the next setBarStyle brings it back. */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * What a bar button does: back and close act on the panels, the menu button opens the main
     * menu and the service button the support prompt.
     */
    private void onClickButton(ButtonType type) {
        // Each action only posts an event or shows the prompt; the bar keeps no state about the
        // result. NONE reaches the default branch, but a NONE button has no listener to call it.
        switch (type) {
            case BACK:
                new MainActivity.EventNavigateBack().post();
                break;
            case CLOSE:
                new PanelFragment.EventClose().post();
                break;
            case OPEN_MENU:
                new PanelFragment.EventShow(new PanelControllerMainMenu()).post();
                break;
            case CALL_SERVICE:
                new SupportPromptHandler().show();
                break;
            default:
                break;
        }
    }

    /**
     * A round bar button that shows one glyph for its type; NONE hides it.
     */
    public static class BarButton extends AppCompatTextView {

        @Inject protected Context context;

        /**
         * getButtonLeft and getButtonRight of the enclosing bar read this field.
         */
        private ButtonType type = ButtonType.NONE;

        public BarButton(Context context) {
            super(context);
            ApplicationModule.getComponent().inject(this);
            setGravity(Gravity.CENTER);
            setTextSize(22);
        }

        void setType(ButtonType type) {
            this.type = type;
            switch (type) {
                case BACK: setText("\u2190"); break;
                case CLOSE: setText("\u2715"); break;
                case OPEN_MENU: setText("\u2630"); break;
                case CALL_SERVICE: setText("\u260E"); break;
                default: setText(""); break;
            }
            // The enum name is used as the content description, for example OPEN_MENU.
            setContentDescription(type.name());
            // NONE uses INVISIBLE, so the button keeps its square in the layout.
            setVisibility(type == ButtonType.NONE ? INVISIBLE : VISIBLE);
            // The listener casts getParent() to TopBarView, so a BarButton must sit directly in a
            // TopBarView for a click to work.
            setOnClickListener(type == ButtonType.NONE ? null : v -> ((TopBarView) getParent()).onClickButton(type));
        }
    }

    /**
     * Keeps the bars by place. The bars are held weakly, so a bar that left the screen is not kept
     * alive; getTopbar then returns null.
     */
    public static class TopbarAccessor {

        public enum Place { MAIN, PANEL }

        /**
         * The EnumMap keeps one entry per place, so registering again replaces the earlier bar.
         */
        private final Map<Place, WeakReference<TopBarView>> topbars = new EnumMap<>(Place.class);

        void register(Place place, TopBarView topbar) {
            topbars.put(place, new WeakReference<>(topbar));
        }

        public TopBarView getTopbar(Place place) {
            WeakReference<TopBarView> reference = topbars.get(place);
            // Returns null both when no bar was registered for the place and when the registered
            // bar has been garbage-collected.
            return reference != null ? reference.get() : null;
        }
    }
}
