/*
 * Robolectric tests that drive account tasks through the app's own screens, the way a user would,
 * against the backend from BackendTest. They open the menu, type into panels, paste the mailed
 * code into the two-factor dialog and follow web pages. The static helpers find, last, tap and
 * click locate the topmost shown view by text or id and press it. Presses made through click end
 * with AppStartTest.settle, so backend answers arrive before the next assertion. Results are read
 * back from the stored UserAccount, the latest toast, the last URL a web view loaded and the views
 * left on screen.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cardview.CardViewControllerReservationDuration;
import app.common.FlavorConfig;
import app.global.DeepLinkManager;
import app.model.UserAccount;
import app.panelview.PanelControllerWebAndroidJsInterface;
import app.panelview.PanelWidgetInput;
import app.ux.widgets.WidgetInputField;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailDialog;
import com.sysarel.customcomponents.infodialog.InfoDialog;
import com.sysarel.customcomponents.otpview.OtpView;
import com.sysarel.fleetapi.configuration.ApiConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendTest {
    /**
     * E-mail of the account that the login tests share; it logs in with the password
     * "Lindenfeld-2024".
     */
    private static final String MARA = "mara.keller@example.org";

    /**
     * Builds the launcher intent for LaunchActivity and lets AppStartTest.launch follow it to the
     * settled MainActivity.
     */
    static MainActivity start() throws InterruptedException {
        return AppStartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
    }

    /** The last shown view with the text (of the string resource), as the user sees it. */
    static View find(View root, Object text) {
        // findViewsWithText matches any view whose text contains the given text, ignoring case, so
        // a longer label can match too.
        ArrayList<View> found = new ArrayList<>();
        // An Integer is read as a string resource; any other argument is cast to String.
        root.findViewsWithText(found, text instanceof Integer ? root.getContext().getString((Integer) text) : (String) text, View.FIND_VIEWS_WITH_TEXT);
        // Hidden views are dropped, so text on a panel or dialog that is not visible cannot be
        // matched.
        found.removeIf(v -> !v.isShown());
        // Of several matches, the one found last in traversal order wins; with no match the result
        // is null.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    static void tap(View root, Object text) throws InterruptedException {
        // The assertion message names the text that was looked for, e.g. "no 2131820600" for a
        // resource id.
        View view = find(root, text);
        assertNotNull("no " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        click(view);
    }

    static void click(View view) throws InterruptedException {
        // performClick would run the listener even on a disabled view, so the assertion keeps
        // tests from pressing what a user could not.
        assertTrue(view.isEnabled());
        view.performClick();
        // Each press is followed by a settle, so requests the press started have answered before
        // the caller asserts.
        AppStartTest.settle();
    }

    /** The last shown view with the id, i.e. the one on the top panel. */
    static View last(View root, int id) {
        // A view counts only if it has the id and isShown, which also requires every ancestor to
        // be visible.
        View hit = root.getId() == id && root.isShown() ? root : null;
        // Depth-first, pre-order walk; a match found later in a child overwrites an earlier one,
        // so the deepest and last match is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = last(((ViewGroup) root).getChildAt(i), id);
            if (child != null) hit = child;
        }
        return hit;
    }

    static void menu(MainActivity main, int entry) throws InterruptedException {
        // The "☰" button sits in the top bar tagged "main"; the menu entry is then looked up in
        // the whole window, where the opened menu lies.
        tap(main.getWindow().getDecorView().findViewWithTag("main"), "\u2630");
        tap(main.getWindow().getDecorView(), entry);
    }

    private static String toast() {
        // Returns null if no toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Menu, login panel, e-mail and password, then the mailed code in the two-factor dialog. */
    static MainActivity logIn(MainActivity main, String email, String password) throws InterruptedException {
        // The login ends at the two-factor dialog; the caller must paste the code into otp(main)
        // itself.
        menu(main, R.string.main_menu_button_login);
        signIn(main.getWindow().getDecorView(), email, password);
        return main;
    }

    /** E-mail and password into the login panel under the root, then its sign-in button. */
    static void signIn(View root, String email, String password) throws InterruptedException {
        ((PanelWidgetInput) last(root, R.id.input_email)).getInputField().setText(email);
        ((PanelWidgetInput) last(root, R.id.input_password)).getInputField().setText(password);
        // Both fields are filled before the button is pressed, because the button reads them when
        // it is tapped.
        tap(root, R.string.login_button_sign_in);
    }

    static OtpView otp(MainActivity main) {
        // Searches the added fragments for the two-factor dialog; if none is open, null is
        // returned and a chained call fails with a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoFactorAuthEmailDialog) return f.requireView().findViewById(R.id.otpView);
        }
        return null;
    }

    @Test
    public void logInWithTheMailedCodeThenLogOutFromTheMenu() throws Exception {
        // Logs in with the right password, which leaves the two-factor dialog open.
        MainActivity main = logIn(start(), MARA, "Lindenfeld-2024");
        // Always pastes a wrong code: if the mailed code is "000000" then "111111", otherwise
        // "000000".
        otp(main).pasteToEditText("000000".equals(code(MARA)) ? "111111" : "000000");
        AppStartTest.settle();
        // The invalid-code message appears inside the dialog, and no account is stored yet.
        assertNotNull(find(otp(main), R.string.two_factor_authentication_invalid_code));
        assertNull(UserAccount.get(main));

        // The right code completes the login on the same dialog.
        otp(main).pasteToEditText(code(MARA));
        AppStartTest.settle();
        assertEquals(MARA, UserAccount.get(main).getPerson().getEmailAddress());
        // A logged-in user no longer sees the sign-in button.
        assertNull(find(main.getWindow().getDecorView(), R.string.login_button_sign_in));
        tap(main.getWindow().getDecorView().findViewWithTag("main"), "\u2630");
        // The menu greets the stored user by first name.
        assertEquals("Hi Mara!", ((TextView) main.findViewById(R.id.greeting)).getText().toString());
        ((RecyclerView) main.findViewById(R.id.button_list)).scrollBy(0, 2000); // the user swipes to the last entry
        // The logout entry is only reachable after the list has been scrolled to its end.
        tap(main.getWindow().getDecorView(), R.string.main_menu_button_logout);
        assertNull(UserAccount.get(main));
        // Logout clears the stored account and empties the greeting.
        assertEquals("", ((TextView) main.findViewById(R.id.greeting)).getText().toString());
    }

    @Test
    public void loginStoresTheBlockAndLocationThatTheServerSent() throws Exception {
        // This account's login answer marks it blocked and assigns it a location.
        MainActivity main = logIn(start(), "ole.berger@example.org", "Berger-2024");
        otp(main).pasteToEditText(code("ole.berger@example.org"));
        AppStartTest.settle();
        // Blocked flag and location id must survive from the server's user into the stored
        // UserAccount.
        assertTrue(UserAccount.get(main).isBlocked());
        assertEquals(2, UserAccount.get(main).getLocationId());
    }

    @Test
    public void loginRefusesBadInputAndShowsTheServersMessage() throws Exception {
        // An address without a domain is refused on the device with a toast.
        MainActivity main = logIn(start(), "jonas.brandt@", "Brandt#2024");
        assertEquals(main.getString(R.string.error_message_login_email_incorrect), toast());
        // A five-letter password is refused as too short.
        signIn(main.getWindow().getDecorView(), "jonas.brandt@example.org", "short");
        assertEquals(main.getString(R.string.error_message_login_password_too_short), toast());
        // No mail for the address shows that neither refused input reached the backend.
        assertNull(backend.lastMail("jonas.brandt@example.org"));

        // A well-formed but wrong password reaches the server, whose refusal is shown as the 10401
        // network message.
        signIn(main.getWindow().getDecorView(), "jonas.brandt@example.org", "Brandt#2025");
        assertEquals(main.getString(R.string.error_message_network_10401), toast());
        assertNull(UserAccount.get(main));
    }

    @Test
    public void registerWithPromotionCodeAndMailedCodeThenSkipTheCard() throws Exception {
        MainActivity main = start();
        View decor = main.getWindow().getDecorView();
        // Opens the native registration panel, where the promotion code is checked as it is typed.
        menu(main, R.string.main_menu_button_register);
        String email = "lena.vogt@example.org";
        ((WidgetInputField) last(decor, R.id.input_email)).setInput(email);
        ((WidgetInputField) last(decor, R.id.input_password)).setInput("Vogt-2024!");
        ((CheckBox) last(decor, R.id.checkbox_terms_and_conditions)).setChecked(true);
        WidgetInputField promo = (WidgetInputField) last(decor, R.id.input_promotion_code);
        // An unknown code is checked against the backend during the settle, marks the field
        // invalid and keeps submit disabled.
        promo.setInput("NOSUCHCODE");
        AppStartTest.settle();
        assertFalse(promo.isValid());
        assertFalse(last(decor, R.id.button_submit).isEnabled());
        // The code that a user shares counts as a promotion code.
        promo.setInput("MARA1");
        AppStartTest.settle();
        assertTrue(promo.isValid());

        // A valid promotion code is kept for the submitted registration.
        promo.setInput("WELCOME10");
        AppStartTest.settle();
        assertTrue(promo.isValid());
        tap(decor, R.string.registration_personal_data_button_submit);
        // Registration also ends in the two-factor dialog, here with the code mailed to the new
        // address.
        otp(main).pasteToEditText(code(email));
        AppStartTest.settle();
        assertEquals(email, UserAccount.get(main).getPerson().getEmailAddress());

        // After registration the card panel replaces the personal-data panel, so the promotion
        // field is gone.
        assertNotNull(last(decor, R.id.widget_card_registration));
        assertNull(last(decor, R.id.input_promotion_code));
        // Leaving the card panel opens an InfoDialog; its leave button confirms that the card is
        // skipped.
        click(last(decor, R.id.registration_card_button_back));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoDialog) tap(f.requireView(), R.string.registration_card_data_skip_alert_button_leave);
        }
        // Skipping the card keeps the user logged in.
        assertNull(last(decor, R.id.widget_card_registration));
        assertEquals(email, UserAccount.get(main).getPerson().getEmailAddress());
        // The banner now reports the pending payment authorization and opens the page for it.
        tap(decor, R.string.user_verification_banner_state_payment_authorization_pending);
        web(main, "/custom?locationId=");
    }

    private static WebView web(MainActivity main, String path) {
        // The topmost web view; the assertion message shows the URL it last loaded when the path
        // does not match.
        WebView web = (WebView) last(main.getWindow().getDecorView(), R.id.web_content);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl(), Shadows.shadowOf(web).getLastLoadedUrl().contains(path));
        return web;
    }

    private static PanelControllerWebAndroidJsInterface page(WebView web) {
        // The object the app registered under the JavaScript name "android", so a test can call
        // what the page's script would call.
        return (PanelControllerWebAndroidJsInterface) Shadows.shadowOf(web).getJavascriptInterface("android");
    }

    /** Remote config: the short (native) registration on or off, as a fetched value would set it. */
    private static void shortRegistration(MainActivity main, boolean enabled) {
        // The flavor's defaults are copied into a mutable map so that one flag can be overridden
        // without touching the source map.
        Map<String, Object> flags = new HashMap<>(FlavorConfig.INSTANCE.get(main));
        flags.put("config_short_registration_enabled", enabled);
        // Sets the merged map as remote-config defaults, which is what the app reads when no
        // fetched value overrides them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(flags);
    }

    /** Sends the page's form as the web view would; the answer's script hands the new token to the app, then the page closes. */
    private static void registerOnTheWeb(MainActivity main, WebView web, String email, String promo) throws Exception {
        // The shadow WebView only records the URL, so the test posts the form to that URL itself.
        HttpURLConnection post = (HttpURLConnection) new URL(Shadows.shadowOf(web).getLastLoadedUrl()).openConnection();
        // Asking for the output stream turns the connection into a POST.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The e-mail is URL-encoded, so "@" becomes "%40"; the promotion code is appended as
            // is, and an empty one gives "promoCode=".
            out.write(("email=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&password=Web-2024!&firstName=Tom&lastName=Web"
                    + "&mobilePhone=0170&promoCode=" + promo).getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Captures the quoted argument of transferUserData(...) in the page's answer, which is the
        // value the page would hand to the app.
        Matcher script = Pattern.compile("transferUserData\\(\"([^\"]+)\"\\)").matcher(answer);
        assertTrue(answer, script.find());
        // Passes the captured value to the app's JavaScript interface, as the page's script would.
        page(web).transferUserData(script.group(1));
        AppStartTest.settle();
        page(web).closeWebView();
        AppStartTest.settle();
        // Closing the page removes the web view from the panels.
        assertNull(last(main.getWindow().getDecorView(), R.id.web_content));
    }

    @Test
    public void registerOnTheWebWithAndWithoutPromotionCode() throws Exception {
        MainActivity main = start();
        // With the short registration off, the register entry opens the web registration instead
        // of the native panel.
        shortRegistration(main, false);
        menu(main, R.string.main_menu_button_register);
        // Without a code the registration page has no promotion segment in its path.
        registerOnTheWeb(main, web(main, "/web/en/register"), "tom.web@example.org", "");
        assertEquals("tom.web@example.org", UserAccount.get(main).getPerson().getEmailAddress());
        // The transferred data logs the user in, not only stores the account.
        assertTrue(CarSharingApplication.userDataProvider().isLoggedIn());

        // A registration link with a promotion code reaches the running app.
        ((DeepLinkManager) MenuJobsTest.field(main, MainActivity.class, "deeplinkManager"))
                .processDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("carsharing://view/registration/WELCOME10")));
        AppStartTest.settle();
        // The link's code becomes the last path segment of the registration page; the new user
        // then replaces the one logged in before.
        registerOnTheWeb(main, web(main, "/web/en/register/WELCOME10"), "ute.web@example.org", "WELCOME10");
        assertEquals("ute.web@example.org", UserAccount.get(main).getPerson().getEmailAddress());
        assertTrue(CarSharingApplication.userDataProvider().isLoggedIn());
    }

    @Test
    public void reservingAtALocationWithTermsNotYetAcceptedAsksForThemFirst() throws Exception {
        // The location permission is granted so the app can use the device position for the map
        // and the reservation.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RentalJobsTest.at(50.2005, 10.2010);
        // A RentalJobsTest instance lends its rental helpers to this test, once its main screen
        // and token have been set.
        RentalJobsTest rentals = new RentalJobsTest();
        MainActivity main = rentals.main = start();
        shortRegistration(main, false);
        menu(main, R.string.main_menu_button_register);
        registerOnTheWeb(main, web(main, "/web/en/register"), "nina.web@example.org", "");
        // The v1 token of the new user is used by the rental helpers and by the direct call at the
        // end of the test.
        rentals.token = UserAccount.get(main).getAccessTokenV1();

        rentals.showCar("landingPageVehicleMarker101");
        rentals.tap(R.string.card_vehicle_detail_button_reserve);
        View decor = main.getWindow().getDecorView();
        // The terms for the car's location have not been accepted yet, so reserving first shows
        // the terms panel.
        click(last(decor, R.id.button_terms_of_service));
        // The terms page is opened for location 1 in English.
        web(main, "/web/terms?locationId=1&languageId=en");
        // Back leaves the terms page and returns to the accept panel.
        main.onBackPressed();
        AppStartTest.settle();
        // Accept stays disabled until the checkbox has been ticked.
        assertFalse(last(decor, R.id.button_accept).isEnabled());
        click(last(decor, R.id.checkbox));
        click(last(decor, R.id.button_accept));
        assertNull(last(decor, R.id.button_accept));
        // Once the terms are accepted, the reservation continues at the duration picker.
        assertEquals(CardViewControllerReservationDuration.class, rentals.card().getClass());
        rentals.tap(R.string.card_reservation_duration_picker_button_next);
        // The car is reserved on the backend after the duration step.
        assertEquals("RESERVED", rentals.carState(101));
        // Reads the user straight from the backend to check that the accepted terms were stored as
        // a consent, with template version 11.
        assertEquals(11, RentalJobsTest.call("GET", "prod/v3.02/users/me", "Bearer " + rentals.token, null).getAsJsonObject()
                .getAsJsonArray("customerConsents").get(0).getAsJsonObject().get("templateVersionId").getAsInt());
    }

    @Test
    public void aTokenRefreshedOnA401ReachesTheStoredUser() throws Exception {
        MainActivity main = start();
        View decor = main.getWindow().getDecorView();
        // A lifetime of one second makes the v4 token from this registration expire before the
        // card is submitted.
        backend.setTokenLifetimeMillis(1000);
        menu(main, R.string.main_menu_button_register);
        ((WidgetInputField) last(decor, R.id.input_email)).setInput("tim.card@example.org");
        ((WidgetInputField) last(decor, R.id.input_password)).setInput("Card-2024!");
        ((CheckBox) last(decor, R.id.checkbox_terms_and_conditions)).setChecked(true);
        tap(decor, R.string.registration_personal_data_button_submit);
        otp(main).pasteToEditText(code("tim.card@example.org"));
        // The settle lasts about two seconds of real time, so the token has expired by the next
        // request.
        AppStartTest.settle();
        // Later tokens live 900,000 ms, i.e. 15 minutes, so the refreshed token stays valid for
        // the rest of the test.
        backend.setTokenLifetimeMillis(900_000);
        String expired = UserAccount.get(main).getAccessTokenV4();

        // Child 0 is the card number; child 1 holds expiry and CVC.
        ViewGroup card = (ViewGroup) last(decor, R.id.widget_card_registration);
        ((EditText) card.getChildAt(0)).setText("4242424242424242");
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(0)).setText("12/34");
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(1)).setText("123");
        // Runs the tasks that the text changes posted before the button is pressed.
        ShadowLooper.idleMainLooper();
        // click() is not used, because its settle advances the main clock.
        last(decor, R.id.button_submit).performClick();
        for (int i = 0; i < 40; i++) { // the answers come in; the main clock stands still, so the 7 s user refresh does not run
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The card is only accepted after a request answered with 401 has been repeated with a
        // refreshed token.
        assertNotNull(last(decor, R.id.text_registration_successful));
        String refreshed = UserAccount.get(main).getAccessTokenV4();
        // The stored user must carry the new token, and the API configuration must send that same
        // token.
        assertNotEquals(expired, refreshed);
        assertEquals(refreshed, ApiConfiguration.INSTANCE.getAuthenticationToken());
    }

    @Test
    public void recoverPasswordAndOpenTheProfileOnTheWeb() throws Exception {
        MainActivity main = start();
        View decor = main.getWindow().getDecorView();
        menu(main, R.string.main_menu_button_login);
        // Password recovery is a web page; closing it through the interface removes the web view.
        tap(decor, R.string.login_button_recover_password);
        page(web(main, "/web/en/password-recovery")).closeWebView();
        AppStartTest.settle();
        assertNull(last(decor, R.id.web_content));

        logIn(main, MARA, "Lindenfeld-2024");
        otp(main).pasteToEditText(code(MARA));
        AppStartTest.settle();
        menu(main, R.string.main_menu_button_profile);
        // The profile page is opened through a quick-access path that carries the user's v1 token.
        page(web(main, "/quick-access/" + UserAccount.get(main).getAccessTokenV1())).closeWebView();
        AppStartTest.settle();
        assertNull(last(decor, R.id.web_content));

        // The login panel's button logs out while a user is logged in (here the panel comes from a link).
        signIn(MenuJobsTest.link("carsharing://view/login").getRootView(), MARA, "Lindenfeld-2024");
        // The login panel's button logged the user out, both in the stored account and in the user
        // data provider.
        assertNull(UserAccount.get(main));
        assertFalse(CarSharingApplication.userDataProvider().isLoggedIn());
    }

    @Test
    public void bannerShowsTheAccountStateAndOpensVideoVerification() throws Exception {
        // This account's answer leaves it not enrolled in verification, which the banner shows
        // after login.
        MainActivity main = logIn(start(), "jonas.brandt@example.org", "Brandt#2024");
        otp(main).pasteToEditText(code("jonas.brandt@example.org"));
        AppStartTest.settle();
        AppStartTest.settle(); // the user detail is refreshed every 7 s while the main screen shows
        tap(main.getWindow().getDecorView(), R.string.user_verification_banner_state_not_enrolled);
        // Tapping the banner opens the video verification panel.
        assertNotNull(last(main.getWindow().getDecorView(), R.id.video_verification_info));
    }
}
