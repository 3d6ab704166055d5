/*
 * Robolectric tests for the main menu, the support prompt, the web panel, the service notice, the
 * tutorial, the push privacy toggle, sharing, push tags and deep links, all driving MainActivity
 * against the backend set up by BackendTest. Every interaction helper clicks something and then
 * calls AppStartTest.settle, so the following assertions see the state after the pending work has
 * run. top() reads the panel stack of the PanelFragment by reflection. rows() and texts() bind
 * every adapter position of a list, so captions can be compared in full and tapped by text.
 * RentalJobsTest also uses top(), so its signature and behaviour are shared.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import app.panelview.PanelController;
import app.panelview.PanelControllerLogin;
import app.panelview.PanelControllerMainMenu;
import app.panelview.PanelControllerRegistrationPersonalData;
import app.panelview.PanelControllerTutorial;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;
import app.ux.widgets.WidgetInputField;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tests call code(...) for the mailed login code and use the backend field; neither is
 * declared here, so both come from BackendTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends BackendTest {
    /** The app from the launcher, with the first-start tutorial closed again. */
    static MainActivity start() throws Exception {
        MainActivity main = AccountJobsTest.start();
        assertTrue(top(main) instanceof PanelControllerTutorial);
        // On a first start the tutorial panel is on top, and back closes it. The settle lets the
        // pop finish, so callers get the main screen with no panel on top.
        main.onBackPressed();
        AppStartTest.settle();
        return main;
    }

    /**
     * getDeclaredField looks only at the given class and not its superclasses, so type must be the
     * class that declares the field. A null owner reads a static field, which is how the OneSignal
     * state is read below.
     */
    static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The panel on top of the stack, or null. */
    static PanelController top(MainActivity main) throws ReflectiveOperationException {
        // Only the first PanelFragment found is used. Its private "stack" list keeps the topmost
        // panel last, so the last element is returned. An empty stack, or no PanelFragment at all,
        // gives null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PanelFragment) {
                List<?> stack = (List<?>) field(fragment, PanelFragment.class, "stack");
                return stack.isEmpty() ? null : (PanelController) stack.get(stack.size() - 1);
            }
        }
        return null;
    }

    /** Taps the main top bar's left (menu) or right (support) button. */
    static void tapTopBar(MainActivity main, int button) throws Exception {
        ((ViewGroup) main.getWindow().getDecorView().findViewWithTag("main")).getChildAt(button).performClick();
        // Settling lets the panel or dialog that the button opens appear before the caller
        // inspects top() or the fragments.
        AppStartTest.settle();
    }

    /** The first text in a view. */
    static String text(View view) {
        // Depth-first and in child order, returning the first non-empty text. An empty TextView
        // yields "" and the search moves on to its next sibling. For a row whose first child is an
        // empty label and whose second child reads "FAQ", the result is "FAQ". A view with no text
        // anywhere yields "".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) return text;
        }
        return "";
    }

    /** The rows of a list as the adapter binds them, also those scrolled out of sight. */
    static List<View> rows(View parent, int list) {
        // A fresh holder is created and bound straight through the adapter for every position,
        // instead of reading the RecyclerView's laid-out children. Rows outside the window are
        // therefore included. The returned views are new instances, not the ones on screen.
        RecyclerView rows = parent.findViewById(list);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(i));
            rows.getAdapter().bindViewHolder(holder, i);
            views.add(holder.itemView);
        }
        return views;
    }

    static List<String> texts(View parent, int list) {
        List<String> texts = new ArrayList<>();
        // The texts are in adapter order, so index i of texts matches index i of rows.
        for (View row : rows(parent, list)) texts.add(text(row));
        return texts;
    }

    static void tapRow(View parent, int list, String caption) throws Exception {
        // indexOf picks the first row whose first text equals the caption, and the row at the same
        // position is clicked. If the caption is absent, indexOf gives -1 and get throws.
        rows(parent, list).get(texts(parent, list).indexOf(caption)).performClick();
        AppStartTest.settle();
    }

    static List<String> menu(MainActivity main) throws Exception {
        // This reads the button list of the top panel, so the main menu must be on top when it is
        // called.
        return texts(top(main).getRootView(), R.id.button_list);
    }

    static void tapMenu(MainActivity main, int entry) throws Exception {
        // The caption is resolved from the string resource, so the match follows the app's current
        // locale.
        tapRow(top(main).getRootView(), R.id.button_list, main.getString(entry));
    }

    static List<String> strings(MainActivity main, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(main.getString(id));
        return texts;
    }

    /** Taps the support button and returns the prompt. */
    static View support(MainActivity main) throws Exception {
        // Child 1 of the top bar is the support button. The prompt is a DialogFragment looked up
        // by its tag, and requireView throws if it has no view yet.
        tapTopBar(main, 1);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SUPPORT_DIALOG_TAG")).requireView();
    }

    /** Logs in through menu, login panel and the mailed code. */
    static void login(MainActivity main, String email, String password) throws Exception {
        // AccountJobsTest.logIn submits the credentials. The OTP widget then gets the code that
        // the backend mailed to that address, and the final settle completes the login.
        AccountJobsTest.logIn(main, email, password);
        AccountJobsTest.otp(main).pasteToEditText(code(email));
        AppStartTest.settle();
    }

    @Test
    public void mainMenuOffersItsEntriesByLoginAndFlags() throws Exception {
        MainActivity main = start();
        tapTopBar(main, 0);
        assertTrue(top(main) instanceof PanelControllerMainMenu);
        List<String> common = strings(main, R.string.main_menu_button_intro, R.string.main_menu_button_faq, R.string.main_menu_button_info,
                R.string.main_menu_button_imprint, R.string.main_menu_button_privacy);
        List<String> loggedOut = strings(main, R.string.main_menu_button_login, R.string.main_menu_button_register);
        loggedOut.addAll(common);
        // Logged out, the list is login and register followed by the common entries, in exactly
        // this order.
        assertEquals(loggedOut, menu(main));
        // The credit view is hidden while no one is logged in.
        assertEquals(View.GONE, top(main).getRootView().findViewById(R.id.credit).getVisibility());
        // Back closes the menu, so the login starts from the main screen.
        main.onBackPressed();

        login(main, "mara.keller@example.org", "Lindenfeld-2024");
        tapTopBar(main, 0);
        List<String> loggedIn = strings(main, R.string.main_menu_button_profile, R.string.main_menu_button_reservation_history);
        loggedIn.addAll(common);
        // Logged in, profile and history come first, then the common entries, and logout comes
        // last.
        loggedIn.add(main.getString(R.string.main_menu_button_logout));
        assertEquals(loggedIn, menu(main));
        View root = top(main).getRootView();
        // The greeting includes the logged-in user's first name.
        assertTrue(((TextView) root.findViewById(R.id.greeting)).getText().toString().contains("Mara"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.credit).getVisibility());

        // After logout the menu is rebuilt in place and again shows the logged-out entries.
        tapMenu(main, R.string.main_menu_button_logout);
        assertEquals(loggedOut, menu(main));
    }

    @Test
    public void supportPromptOffersHotlineMailAndFaqInOrder() throws Exception {
        MainActivity main = start();
        View prompt = support(main);
        assertEquals(strings(main, R.string.support_alert_button_call, R.string.support_alert_button_mail, R.string.support_alert_button_faq),
                texts(prompt, R.id.actionDialogButtonList));
        tapRow(prompt, R.id.actionDialogButtonList, main.getString(R.string.support_alert_button_mail));
        // The started activity carries the mail intent as its EXTRA_INTENT, so the address and
        // body are read from the inner intent.
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body includes a line with the platform version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android Version: "));

        // Each action closes the prompt, so support() opens it again before the next action.
        tapRow(support(main), R.id.actionDialogButtonList, main.getString(R.string.support_alert_button_faq));
        assertTrue(top(main) instanceof PanelControllerWeb);
        main.onBackPressed();

        // With CALL_PHONE granted, the call action starts ACTION_CALL directly. Without the grant,
        // the next test shows that the permission is requested first.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapRow(support(main), R.id.actionDialogButtonList, main.getString(R.string.support_alert_button_call));
        Intent call = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+12025550100", call.getDataString());

        // A rotation closes the prompt, whose actions belonged to the old screen.
        support(main);
        main = AppStartTest.recreate();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SUPPORT_DIALOG_TAG"));
    }

    @Test
    public void refusedCallPermissionShowsTheHotlineNumber() throws Exception {
        MainActivity main = start();
        // Without the grant, tapping call makes the activity request the permission. The request
        // code recorded by the shadow is used to send back a denial.
        tapRow(support(main), R.id.actionDialogButtonList, main.getString(R.string.support_alert_button_call));
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AppStartTest.settle();
        // After the denial, an alert shows the hotline number.
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("+12025550100"));
    }

    @Test
    public void infoPagesOpenInTheWebPanelAndLinksLeaveToTheirIntents() throws Exception {
        MainActivity main = start();
        // pages and entries are parallel arrays: entry i must load a URL whose path starts with
        // pages[i] under the local backend's /web/en/ root.
        String[] pages = {"help", "info", "imprint"};
        int[] entries = {R.string.main_menu_button_faq, R.string.main_menu_button_info, R.string.main_menu_button_imprint};
        for (int i = 0; i < pages.length; i++) {
            tapTopBar(main, 0);
            tapMenu(main, entries[i]);
            assertTrue(top(main) instanceof PanelControllerWeb);
            WebView web = top(main).getRootView().findViewById(R.id.web_content);
            // startsWith is used so that query parameters after the page name are allowed.
            assertTrue(Shadows.shadowOf(web).getLastLoadedUrl(), Shadows.shadowOf(web).getLastLoadedUrl().startsWith("http://localhost:8089/web/en/" + pages[i]));
            main.onBackPressed();
        }
        tapTopBar(main, 0);
        tapMenu(main, R.string.main_menu_button_faq);
        WebView web = top(main).getRootView().findViewById(R.id.web_content);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // A true return means the WebView does not load the URL itself. tel links become
        // ACTION_DIAL, unlike the ACTION_CALL of the support prompt.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+4991240000"));
        Intent dial = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4991240000", dial.getDataString());
        // mailto links are wrapped the same way as the support mail, so the address is read from
        // EXTRA_INTENT.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.org"));
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // A messenger-scheme link starts an intent limited to that app's package.
        assertTrue(client.shouldOverrideUrlLoading(web, "whatsapp://send?text=hi"));
        assertEquals("com.whatsapp", Shadows.shadowOf(main).getNextStartedActivity().getPackage());
        // A page of another site loads without the app's interface, a page of the app's own site with it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://pages.example.org/"));
        // Both override calls return true. After a foreign URL the shadow reports no "android"
        // JavaScript interface, and after a URL of the app's own site it reports one.
        assertNull(Shadows.shadowOf(web).getJavascriptInterface("android"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost:8089/web/en/info"));
        assertNotNull(Shadows.shadowOf(web).getJavascriptInterface("android"));
    }

    @Test
    public void serviceNoticeShowsOnceAndReadMoreOpensItsPage() throws Exception {
        MainActivity main = start();
        login(main, "mara.keller@example.org", "Lindenfeld-2024");
        // The popup shown after login is the newest dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof ServiceNotificationPopup);
        assertEquals("Helmets on board", ((TextView) notice.findViewById(R.id.title_label)).getText().toString());
        // Read more closes the popup and opens the notice's page in the web panel.
        notice.findViewById(R.id.alert_button_read_more).performClick();
        AppStartTest.settle();
        assertFalse(notice.isShowing());
        WebView web = top(main).getRootView().findViewById(R.id.web_content);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/web/en/safety-instructions"));

        // Relaunching from the launcher leaves the same dialog as the newest one, so no second
        // notice was shown.
        AppStartTest.launch(new Intent(Intent.ACTION_MAIN).setClassName(main, LaunchActivity.class.getName()));
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serviceNoticeDismissCloses() throws Exception {
        MainActivity main = start();
        login(main, "mara.keller@example.org", "Lindenfeld-2024");
        Dialog notice = ShadowDialog.getLatestDialog();
        // Close only dismisses the popup; no web panel is pushed.
        notice.findViewById(R.id.alert_button_close).performClick();
        AppStartTest.settle();
        assertFalse(notice.isShowing());
        assertFalse(top(main) instanceof PanelControllerWeb);
    }

    @Test
    public void tutorialShowsOnceAtFirstStartAndFromTheMenu() throws Exception {
        // On a clean start the launcher shows the tutorial. Its login container is visible and its
        // next button is hidden.
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        MainActivity main = AppStartTest.launch(launcher);
        View tutorial = top(main).getRootView();
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.container_login).getVisibility());
        assertEquals(View.GONE, tutorial.findViewById(R.id.button_next).getVisibility());
        ViewPager pages = tutorial.findViewById(R.id.container_pages);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        // Moving to the last of the four pages, index 3, closes the tutorial, leaving no panel on
        // top.
        pages.setCurrentItem(3);
        AppStartTest.settle();
        assertNull(top(main));

        // The second launch has no tutorial, so it shows only once at start. The intro menu entry
        // reopens it, and its login button opens the login panel.
        main = AppStartTest.launch(launcher);
        assertNull(top(main));
        tapTopBar(main, 0);
        tapMenu(main, R.string.main_menu_button_intro);
        assertTrue(top(main) instanceof PanelControllerTutorial);
        top(main).getRootView().findViewById(R.id.button_login).performClick();
        AppStartTest.settle();
        assertTrue(top(main) instanceof PanelControllerLogin);
    }

    @Test
    public void privacyPushToggleIsStoredAndStopsPush() throws Exception {
        // OneSignal's private static settings field is cleared, so the test can see whether app
        // start sets it again. set(null, ...) works because the field is static.
        Field settings = OneSignal.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
        MainActivity main = start();
        assertNotNull(settings.get(null));
        tapTopBar(main, 0);
        tapMenu(main, R.string.main_menu_button_privacy);
        View panel = top(main).getRootView();
        // The analytics row is hidden on this panel.
        assertEquals(View.GONE, panel.findViewById(R.id.privacy_settings_analytics).getVisibility());
        // Clicking the push switch stores push_opt_in as false and leaves OneSignal's static
        // subscribed flag false.
        panel.findViewById(R.id.privacy_settings_push).findViewById(R.id.settingsItemSwitch).performClick();
        assertFalse(main.sharedPreferences.getBoolean("push_opt_in", true));
        assertEquals(false, field(null, OneSignal.class, "subscribed"));

        // After clearing settings again, a launch with the opt-out stored leaves it null, so push
        // is not set up.
        settings.set(null, null);
        AppStartTest.launch(new Intent(Intent.ACTION_MAIN).setClassName(main, LaunchActivity.class.getName()));
        assertNull(settings.get(null));
    }

    @Test
    public void shareHandsTheReferralTextToTheShareSheet() throws Exception {
        MainActivity main = start();
        login(main, "mara.keller@example.org", "Lindenfeld-2024");
        // The service notice is dismissed so it does not cover the menu.
        ShadowDialog.getLatestDialog().dismiss();
        // The referral code comes with the user refresh, 7 s after the login at the latest.
        AppStartTest.settle();
        AppStartTest.settle();
        tapTopBar(main, 0);
        // Clearing the recorded activities makes the next started one the share chooser.
        Shadows.shadowOf(main).clearNextStartedActivities();
        top(main).getRootView().findViewById(R.id.button_share).performClick();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text comes from the chooser's inner intent. It must contain the referral code
        // and the registration link carrying that code as promotionCode.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("MARA1") && text.contains("/web/en/register?promotionCode=MARA1"));
    }

    @Test
    public void pushTagsFollowLoginAndLogout() throws Exception {
        MainActivity main = start();
        login(main, "mara.keller@example.org", "Lindenfeld-2024");
        // The static tags map is read once. The same instance is checked after logout, so it must
        // be emptied in place.
        Map<?, ?> tags = (Map<?, ?>) field(null, OneSignal.class, "tags");
        assertEquals("1", tags.get("userId"));
        assertEquals("1", tags.get("locationId"));
        ShadowDialog.getLatestDialog().dismiss();
        tapTopBar(main, 0);
        tapMenu(main, R.string.main_menu_button_logout);
        assertTrue(tags.isEmpty());
    }

    static PanelController link(String link) throws Exception {
        // Each call launches LaunchActivity with a VIEW intent for the link and returns the top
        // panel of the MainActivity that results. Repeated calls in one test therefore exercise
        // links while the app already runs.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        return top(AppStartTest.launch(intent));
    }

    @Test
    public void deepLinksOpenTheirScreensAlsoWhenTheAppRuns() throws Exception {
        assertTrue(link("carsharing://view/login") instanceof PanelControllerLogin);
        assertTrue(link("carsharing://view/registration") instanceof PanelControllerRegistrationPersonalData);
        PanelController promo = link("carsharing://view/registration/WELCOME10");
        // The registration link's last path segment fills the promotion code field.
        WidgetInputField code = promo.getRootView().findViewById(R.id.input_promotion_code);
        assertEquals("WELCOME10", code.getInput());
        // The code is checked before the next link replaces the panel.
        for (int i = 0; i < 100 && !code.isValid(); i++) AppStartTest.settle();
        assertTrue(code.isValid());
        AppStartTest.settle();
        // The profile link opens the web panel.
        assertTrue(link("carsharing://view/profile") instanceof PanelControllerWeb);
    }

    @Test
    public void linkWhileTheAppIsInTheBackgroundOpensInItsMainScreen() throws Exception {
        Intent first = new Intent(Intent.ACTION_VIEW, Uri.parse("carsharing://view/registration"))
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        MainActivity main = AppStartTest.launch(first);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause and stop put the main screen into the background while it stays alive.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        Intent link = new Intent(first).setData(Uri.parse("carsharing://view/login"));
        // A new LaunchActivity handles the login link, and the intent it forwards is the next
        // started activity.
        Intent next = Shadows.shadowOf(Robolectric.buildActivity(LaunchActivity.class, link).setup().get()).getNextStartedActivity();
        // These flags have the system hand the intent to the main screen that runs, not start a second one.
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // The mask checks that both flags are set, whatever other flags the intent carries.
        assertEquals(reuse, next.getFlags() & reuse);
        // The lifecycle calls are replayed in the order the system uses to bring an existing
        // activity forward, with the intent delivered through onNewIntent before onResume.
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnNewIntent(main, next);
        instrumentation.callActivityOnResume(main);
        AppStartTest.settle();
        assertTrue(top(main) instanceof PanelControllerLogin);
        // The login is finished in the panel that the forwarded link opened.
        AccountJobsTest.signIn(top(main).getRootView(), "mara.keller@example.org", "Lindenfeld-2024");
        AccountJobsTest.otp(main).pasteToEditText(code("mara.keller@example.org"));
        AppStartTest.settle();
        assertTrue(CarSharingApplication.userDataProvider().isLoggedIn());
    }

    @Test
    public void appOpenReachesTheBackendOnResume() throws Exception {
        MainActivity main = start();
        // A pause followed by a resume must report an appOpen event to the backend.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppStartTest.settle();
        assertTrue(backend.trackedEvents().contains("appOpen"));
    }
}
