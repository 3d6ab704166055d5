/*
 * Robolectric tests for the custom widgets. Each test builds a widget inside a new TestActivity
 * and drives it through its public methods. It then checks the child views' visibility, tags, text
 * and colours. Widgets are built from attribute sets made with Robolectric.buildAttributeSet and
 * attached through activity.show, which also runs the main looper. Expected colours are resolved
 * from resources through color, so they come from the same context as the widget's. Where a state
 * change may be posted or animated, the test advances the looper with TestActivity.idle before
 * asserting. The cut-out test instead draws straight onto a bitmap.
 */
package com.sysarel.customcomponents;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.customcomponents.button.FleetFloatingButton;
import com.sysarel.customcomponents.common.Validator;
import com.sysarel.customcomponents.edittext.FleetEditText;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;
import com.sysarel.customcomponents.loadingview.LoadingListItem;
import com.sysarel.customcomponents.panel.SettingsItemView;
import com.sysarel.customcomponents.util.CameraCutOut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * A new activity for each test, set in setUp, so widgets from different tests never share a
     * parent.
     */
    private TestActivity activity;

    @Before
    public void setUp() {
        activity = TestActivity.start();
    }

    /**
     * Resolves a colour resource to an ARGB int, the same form getCurrentTextColor and tint lists
     * return, so the assertions compare like with like.
     */
    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    /**
     * Builds an attached FleetButton labelled "Go" whose buttonType is the given string; the tests
     * pass "primary" and "secondary".
     */
    private FleetButton button(String type) {
        return activity.show(new FleetButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonType, type).addAttribute(R.attr.buttonText, "Go").build()));
    }

    @Test
    public void fleetButtonStylesEnabledAndLoading() {
        FleetButton primary = button("primary");
        TextView text = primary.findViewById(R.id.fleetButtonText);
        View loading = primary.findViewById(R.id.fleetButtonLoadingAnimation);
        // A one-element array lets the lambda count clicks, because a local captured by a lambda
        // must be effectively final.
        int[] clicks = {0};
        primary.setOnClickListener(v -> clicks[0]++);
        primary.performClick();
        assertEquals(1, clicks[0]);
        assertEquals("Go", primary.getText());
        assertEquals(color(R.color.foreground_secondary), text.getCurrentTextColor());

        // Disabling must reach the inner button view and grey out the label; re-enabling must
        // bring back the type's own text colour.
        primary.setEnabled(false);
        assertFalse(primary.findViewById(R.id.fleetButtonButton).isEnabled());
        assertEquals(color(R.color.gray_out_foreground), text.getCurrentTextColor());
        primary.setEnabled(true);
        assertEquals(color(R.color.foreground_secondary), text.getCurrentTextColor());

        // the dark primary colour gets the light animation, the light secondary one the dark animation
        primary.setLoading(true);
        // Loading swaps the label for the animation. The animation view's tag records which
        // variant was picked, so the test can tell light from dark without inspecting drawables.
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("light", loading.getTag());
        primary.setLoading(false);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // The secondary type gives the opposite pairing to primary: a dark animation and
        // foreground_primary text.
        FleetButton secondary = button("secondary");
        secondary.setLoading(true);
        assertEquals("dark", secondary.findViewById(R.id.fleetButtonLoadingAnimation).getTag());
        assertEquals(color(R.color.foreground_primary),
                ((TextView) secondary.findViewById(R.id.fleetButtonText)).getCurrentTextColor());
    }

    @Test
    public void floatingButtonGreysOutWhenDisabled() {
        // backgroundTint is given as a resource reference, so the enabled colour can later be
        // compared with R.color.primary.
        FleetFloatingButton fab = activity.show(new FleetFloatingButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.backgroundTint, "@color/primary").build()));
        fab.setEnabled(false);
        // Advances the looper 400 ms before reading the tints, so any tint change posted to the
        // main looper has finished.
        TestActivity.idle(400);
        assertEquals(color(R.color.fab_inactive_background), fab.getSupportBackgroundTintList().getDefaultColor());
        assertEquals(color(R.color.fab_inactive_icon), fab.getSupportImageTintList().getDefaultColor());
        fab.setEnabled(true);
        TestActivity.idle(400);
        assertEquals(color(R.color.primary), fab.getSupportBackgroundTintList().getDefaultColor());
        // Re-enabling restores the configured background but leaves the icon tint as null instead
        // of setting an enabled colour.
        assertNull(fab.getSupportImageTintList());
    }

    @Test
    public void editTextShowsErrorForInvalidEmail() {
        FleetEditText field = activity.show(new FleetEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.editTextLabel, "E-mail")
                .addAttribute(R.attr.editTextHint, "Your e-mail address")
                .addAttribute(R.attr.editTextHintError, "Not an e-mail address").build()));
        // Validates every text change and sets the state to match, so the hint follows the input.
        // It returns Unit.INSTANCE because the callback is a Kotlin function type.
        field.setOnTextChangedListener(text -> {
            field.setState(Validator.INSTANCE.isEmailValid(text)
                    ? FleetEditText.State.NORMAL : FleetEditText.State.ERROR);
            return Unit.INSTANCE;
        });
        EditText input = field.findViewById(R.id.fleetEditTextEditText);
        TextView hint = field.findViewById(R.id.fleetEditTextHint);

        // An address with nothing after the @ is rejected: the hint shows the editTextHintError
        // text in the error colour.
        input.setText("jane.doe@");
        assertEquals("Not an e-mail address", hint.getText().toString());
        assertEquals(color(R.color.fleet_edit_text_error), hint.getCurrentTextColor());

        // A valid address brings back the normal hint text and colour, and getText returns the
        // inner EditText's content.
        input.setText("jane.doe@example.com");
        assertEquals("Your e-mail address", hint.getText().toString());
        assertEquals(color(R.color.foreground_primary), hint.getCurrentTextColor());
        assertEquals("jane.doe@example.com", field.getText());
    }

    @Test
    public void loadingViewsShowTheirStates() {
        FleetLoadingView screen = activity.show(new FleetLoadingView(activity, Robolectric.buildAttributeSet().build()));
        // With no attributes the loading screen starts hidden and appears only after showProgress.
        assertEquals(View.GONE, screen.getVisibility());
        screen.showProgress();
        TestActivity.idle(400);
        assertEquals(View.VISIBLE, screen.getVisibility());
        // After 400 ms the background overlay has reached half opacity, checked with a 0.01
        // tolerance.
        assertEquals(0.5f, screen.findViewById(R.id.alphaBackground).getAlpha(), 0.01f);
        // hideProgress hides the view at once, without idling the looper.
        screen.hideProgress();
        assertEquals(View.GONE, screen.getVisibility());

        LoadingListItem item = activity.show(new LoadingListItem(activity));
        item.setTitle("Honk");
        item.enableLoading();
        assertEquals(View.VISIBLE, item.findViewById(R.id.loadingListItemLoadingAnimation).getVisibility());
        // onSuccess hides the loading animation and shows the success animation in its place.
        item.onSuccess();
        assertEquals(View.GONE, item.findViewById(R.id.loadingListItemLoadingAnimation).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.loadingListItemSuccessAnimation).getVisibility());
        item.hideDivider();
        assertEquals(View.GONE, item.findViewById(R.id.loadingListItemDivider).getVisibility());
        assertEquals("Honk", ((TextView) item.findViewById(R.id.loadingListItemTitle)).getText().toString());
    }

    /**
     * Native graphics mode makes the draw call write real pixels into the bitmap, which the pixel
     * assertions need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraCutOutDrawsFrameAroundClearWindow() {
        // An 8 px stroke with a zero corner radius gives square corners. The view is laid out at
        // 100x100 without being attached.
        CameraCutOut cutOut = new CameraCutOut(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cameraCutOutStrokeColor, "#FF0000")
                .addAttribute(R.attr.cameraCutOutStrokeWidth, "8px")
                .addAttribute(R.attr.cameraCutOutCornerRadius, "0px").build());
        cutOut.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The bitmap starts as opaque blue, so a transparent pixel afterwards shows the cut-out
        // cleared it rather than leaving it alone.
        bitmap.eraseColor(0xFF0000FF);
        Canvas canvas = new Canvas(bitmap);
        cutOut.draw(canvas);
        // x=5 lies inside the 8 px stroke on the left edge and reads opaque red; the centre
        // (50,50) reads 0, fully transparent.
        assertEquals(0xFFFF0000, bitmap.getPixel(5, 50));
        assertEquals(0, bitmap.getPixel(50, 50));
    }

    @Test
    public void settingsItemReportsToggles() {
        SettingsItemView item = activity.show(new SettingsItemView(activity));
        List<Boolean> toggles = new ArrayList<>();
        item.initView(R.string.two_factor_authentication_enter_code_label, R.string.two_factor_authentication_code_confirmed);
        // The list keeps each value passed to the toggle callback, in order.
        item.setToggleListener(checked -> {
            toggles.add(checked);
            return Unit.INSTANCE;
        });
        // setChecked(true) is expected to notify the listener, and the click then flips the switch
        // back, giving [true, false].
        item.setChecked(true);
        item.findViewById(R.id.settingsItemSwitch).performClick();
        assertEquals(List.of(true, false), toggles);
        assertEquals("Enter code", ((TextView) item.findViewById(R.id.settingsItemTitle)).getText().toString());
    }
}
