/*
 * Shows each reusable dialog from the custom components in a TestActivity, taps its button, and
 * checks both the callback and that the dialog is gone. Callbacks append a word to calls, and
 * TestActivity.idle gives posted work and animations time to run before each check. The banner
 * test also replaces the computation scheduler with a TestScheduler, so its display time passes
 * only when the test advances it. It sets the io scheduler to trampoline as well, and tearDown
 * resets both after every test.
 */
package com.sysarel.customcomponents;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.customcomponents.bottomdialog.BottomDialogContainer;
import com.sysarel.customcomponents.dialog.ActionDialog;
import com.sysarel.customcomponents.dialog.PictureDialog;
import com.sysarel.customcomponents.extension.ActivityKt;
import com.sysarel.customcomponents.infodialog.InfoDialog;
import com.sysarel.customcomponents.notificationbanner.FleetBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import kotlin.Pair;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private TestActivity activity;
    private FragmentManager fragments;
    /**
     * Words recorded by the callbacks in the current test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh activity for each test, so no dialog from an earlier test sits in the fragment
        // manager.
        activity = TestActivity.start();
        fragments = activity.getSupportFragmentManager();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void infoDialogButtonsCallBack() {
        InfoDialog dialog = new InfoDialog("Title", "Body");
        // The confirm button carries a callback, while the cancel button is built from a label
        // alone and must still be visible.
        dialog.show(fragments, new InfoDialog.ActionButton("OK", v -> {
            calls.add("confirm");
            return Unit.INSTANCE;
        }), new InfoDialog.ActionButton("Later"));
        TestActivity.idle(50);
        View view = dialog.requireView();
        assertEquals("Body", ((TextView) view.findViewById(R.id.descriptionTextView)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.buttonCancel).getVisibility());
        view.findViewById(R.id.buttonConfirm).performClick();
        TestActivity.idle(50);
        assertEquals(Arrays.asList("confirm"), calls);
        // Confirming dismisses the dialog, which had been added under the infoDialog tag.
        assertNull(fragments.findFragmentByTag("infoDialog"));
    }

    @Test
    public void actionDialogReportsTheTappedAction() {
        ActionDialog dialog = new ActionDialog("Support", "Cancel", Color.BLACK, Color.BLUE,
                Arrays.asList(new Pair<>("call", "Call us"), new Pair<>("mail", "Write to us")));
        dialog.setOnItemClick(key -> {
            calls.add(key);
            return Unit.INSTANCE;
        });
        dialog.show(fragments, "actions");
        TestActivity.idle(50);
        RecyclerView list = dialog.requireView().findViewById(R.id.actionDialogButtonList);
        // Position 1 is the second pair, so tapping it must report its key mail, not its label.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Write to us", ((TextView) row.findViewById(R.id.actionDialogButtonText)).getText().toString());
        row.performClick();
        TestActivity.idle(50);
        assertEquals(Arrays.asList("mail"), calls);
        assertNull(fragments.findFragmentByTag("actions"));
    }

    @Test
    public void pictureDialogButtonCallsBackAndDismisses() {
        PictureDialog dialog = new PictureDialog();
        dialog.setImage(new ColorDrawable(Color.GRAY));
        dialog.setButtonText("Got it");
        dialog.setButtonListener(d -> {
            calls.add("picture");
            return Unit.INSTANCE;
        });
        dialog.show(fragments, "picture");
        TestActivity.idle(50);
        View button = dialog.requireView().findViewById(R.id.dialogPictureButton);
        // The button's label is held by an inner text view of the button layout.
        assertEquals("Got it", ((TextView) button.findViewById(R.id.fleetButtonText)).getText().toString());
        button.performClick();
        TestActivity.idle(50);
        assertEquals(Arrays.asList("picture"), calls);
        assertNull(fragments.findFragmentByTag("picture"));
    }

    @Test
    public void bottomDialogSlidesInAndOut() {
        BottomDialogContainer container = new BottomDialogContainer(activity);
        container.addView(new TextView(activity));
        // Hiding without animation first makes the slide-in start from a hidden state.
        container.hide(false);
        activity.show(container);
        container.show(true);
        // Right after show(true) the container is still invisible while the animation runs; 600 ms
        // later it is visible, and an animated hide ends as GONE.
        assertEquals(View.INVISIBLE, container.getVisibility());
        TestActivity.idle(600);
        assertEquals(View.VISIBLE, container.getVisibility());
        container.hide(true);
        TestActivity.idle(600);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void bannerShowsOverTheAnchorAndHidesAfterItsTime() {
        TestScheduler time = new TestScheduler();
        // The banner's display time runs on this virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        // Io work runs at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ViewGroup anchor = activity.findViewById(android.R.id.content);

        FleetBanner banner = ActivityKt.showNotificationBanner(activity, anchor, "Saved", "Your photo was sent",
                FleetBanner.BannerType.Success.INSTANCE);
        banner.setOnDismissed(() -> {
            calls.add("dismissed");
            return Unit.INSTANCE;
        });
        View root = anchor.findViewById(R.id.bannerRoot);
        // The banner is attached directly to the anchor passed in, here the activity's content
        // frame.
        assertTrue(root != null && root.getParent() == anchor);
        assertEquals("Your photo was sent", ((TextView) root.findViewById(R.id.bannerMessage)).getText().toString());

        // At 4900 ms the banner is still attached. The further 100 ms, reaching 5000 ms, removes
        // it and fires onDismissed once.
        time.advanceTimeBy(4900, TimeUnit.MILLISECONDS);
        TestActivity.idle(400);
        assertTrue(root.getParent() == anchor);
        time.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        TestActivity.idle(400);
        assertFalse(root.getParent() == anchor);
        assertEquals(Arrays.asList("dismissed"), calls);
    }
}
