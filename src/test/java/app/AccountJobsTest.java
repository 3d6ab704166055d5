package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.model.UserAccount;
import app.common.FlavorConfig;
import app.panelview.PanelControllerWebAndroidJsInterface;
import app.panelview.PanelWidgetInput;
import app.ux.widgets.WidgetInputField;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailDialog;
import com.sysarel.customcomponents.otpview.OtpView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.FleetBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static FleetBackend backend;
    private static final String MARA = "mara.keller@example.org";

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = FleetBackend.start(8089);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static MainActivity start() throws InterruptedException {
        return AppStartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
    }

    /** The last shown view with the text (of the string resource), as the user sees it. */
    private static View find(View root, Object text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text instanceof Integer ? root.getContext().getString((Integer) text) : (String) text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown());
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void tap(View root, Object text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) {
            scrollDown(root);
            AppStartTest.settle();
            view = find(root, text);
        }
        assertNotNull("no " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        click(view);
    }

    private static void click(View view) throws InterruptedException {
        assertTrue(view.isEnabled());
        view.performClick();
        AppStartTest.settle();
    }

    /** Scrolls the shown lists to their end, as the user swipes. */
    private static void scrollDown(View root) {
        if (root instanceof RecyclerView && root.isShown()) ((RecyclerView) root).scrollToPosition(((RecyclerView) root).getAdapter().getItemCount() - 1);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) scrollDown(((ViewGroup) root).getChildAt(i));
    }

    static void dump(View v, String in) {
        System.out.println("DUMP " + in + v.getClass().getSimpleName() + " " + v.isShown() + " " + (v instanceof TextView ? ((TextView) v).getText() : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), in + " ");
    }

    /** The last shown view with the id, i.e. the one on the top panel. */
    static View last(View root, int id) {
        View hit = root.getId() == id && root.isShown() ? root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = last(((ViewGroup) root).getChildAt(i), id);
            if (child != null) hit = child;
        }
        return hit;
    }

    private static void type(MainActivity main, int id, String text) {
        ((PanelWidgetInput) last(main.getWindow().getDecorView(), id)).getInputField().setText(text);
    }

    private static void menu(MainActivity main, int entry) throws InterruptedException {
        tap(main.getWindow().getDecorView().findViewWithTag("main"), "\u2630");
        tap(main.getWindow().getDecorView(), entry);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Menu, login panel, e-mail and password, then the mailed code in the two-factor dialog. */
    static MainActivity logIn(String email, String password) throws InterruptedException {
        MainActivity main = start();
        menu(main, R.string.main_menu_button_login);
        type(main, R.id.input_email, email);
        type(main, R.id.input_password, password);
        tap(main.getWindow().getDecorView(), R.string.login_button_sign_in);
        return main;
    }

    private static OtpView otp(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoFactorAuthEmailDialog) return f.requireView().findViewById(R.id.otpView);
        }
        return null;
    }

    private static String code(String email) {
        return backend.lastMail(email).replaceAll("\\D", "");
    }

    @Test
    public void logInWithTheMailedCodeAndOutWithTheSameButton() throws Exception {
        MainActivity main = logIn(MARA, "Lindenfeld-2024");
        otp(main).pasteToEditText("000000".equals(code(MARA)) ? "111111" : "000000");
        AppStartTest.settle();
        assertEquals(main.getString(R.string.two_factor_authentication_invalid_code), ((TextView) find(otp(main), R.string.two_factor_authentication_invalid_code)).getText().toString());
        assertNull(UserAccount.get(main));

        otp(main).pasteToEditText(code(MARA));
        AppStartTest.settle();
        assertEquals(MARA, UserAccount.get(main).getPerson().getEmailAddress());
        assertNull(find(main.getWindow().getDecorView(), R.string.login_button_sign_in));
        tap(main.getWindow().getDecorView().findViewWithTag("main"), "\u2630");
        assertEquals("Hi Mara!", ((TextView) main.findViewById(R.id.greeting)).getText().toString());
        tap(main.getWindow().getDecorView(), R.string.main_menu_button_logout);
        assertTrue(((TextView) main.findViewById(R.id.greeting)).getText().toString().isEmpty());
        assertNull(UserAccount.get(main));
    }

    @Test
    public void loginRefusesBadInputAndShowsTheServersMessage() throws Exception {
        MainActivity main = logIn("jonas.brandt@", "Brandt#2024");
        assertEquals(main.getString(R.string.error_message_login_email_incorrect), toast());
        type(main, R.id.input_email, "jonas.brandt@example.org");
        type(main, R.id.input_password, "short");
        tap(main.getWindow().getDecorView(), R.string.login_button_sign_in);
        assertEquals(main.getString(R.string.error_message_login_password_too_short), toast());
        assertNull(backend.lastMail("jonas.brandt@example.org"));

        type(main, R.id.input_password, "Brandt#2025");
        tap(main.getWindow().getDecorView(), R.string.login_button_sign_in);
        assertEquals(main.getString(R.string.error_message_network_10401), toast());
        assertNull(UserAccount.get(main));
    }

    @Test
    public void registerWithPromotionCodeCardAndMailedCode() throws Exception {
        MainActivity main = start();
        View decor = main.getWindow().getDecorView();
        menu(main, R.string.main_menu_button_register);
        String email = "lena.vogt@example.org";
        ((WidgetInputField) last(decor, R.id.input_email)).setInput(email);
        ((WidgetInputField) last(decor, R.id.input_password)).setInput("Vogt-2024!");
        ((CheckBox) last(decor, R.id.checkbox_terms_and_conditions)).setChecked(true);
        WidgetInputField promo = (WidgetInputField) last(decor, R.id.input_promotion_code);
        promo.setInput("NOSUCHCODE");
        AppStartTest.settle();
        assertFalse(promo.isValid());
        assertFalse(last(decor, R.id.button_submit).isEnabled());

        promo.setInput("WELCOME10");
        AppStartTest.settle();
        assertTrue(promo.isValid());
        tap(decor, R.string.registration_personal_data_button_submit);
        otp(main).pasteToEditText(code(email));
        AppStartTest.settle();
        assertEquals(email, UserAccount.get(main).getPerson().getEmailAddress());

        ViewGroup card = (ViewGroup) last(decor, R.id.widget_card_registration);
        ((TextView) card.getChildAt(0)).setText("4242 4242 4242 4242");
        ((TextView) ((ViewGroup) card.getChildAt(1)).getChildAt(0)).setText("12/30");
        ((TextView) ((ViewGroup) card.getChildAt(1)).getChildAt(1)).setText("123");
        click(last(decor, R.id.button_submit));
        assertTrue(((TextView) last(decor, R.id.text_registration_successful)).getText().toString().contains(email));
        assertNull(last(decor, R.id.widget_card_registration));
        assertNull(last(decor, R.id.input_promotion_code));
        tap(decor, R.string.registration_successful_button_close);
        assertNull(last(decor, R.id.text_registration_successful));
    }

    private static WebView web(MainActivity main, String path) {
        WebView web = (WebView) last(main.getWindow().getDecorView(), R.id.web_content);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl(), Shadows.shadowOf(web).getLastLoadedUrl().contains(path));
        return web;
    }

    private static PanelControllerWebAndroidJsInterface page(WebView web) {
        return (PanelControllerWebAndroidJsInterface) Shadows.shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void recoverPasswordRegisterOnTheWebAndOpenTheProfile() throws Exception {
        MainActivity main = start();
        View decor = main.getWindow().getDecorView();
        Map<String, Object> flags = new HashMap<>(FlavorConfig.INSTANCE.get(main));
        flags.put("config_short_registration_enabled", false);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(flags);
        menu(main, R.string.main_menu_button_login);
        tap(decor, R.string.login_button_recover_password);
        page(web(main, "/web/en/password-recovery")).closeWebView();
        AppStartTest.settle();
        assertNull(last(decor, R.id.web_content));

        menu(main, R.string.main_menu_button_register);
        HttpURLConnection form = (HttpURLConnection) new URL(Shadows.shadowOf(web(main, "/web/en/register")).getLastLoadedUrl()).openConnection();
        form.setDoOutput(true);
        form.getOutputStream().write("email=tom.riedel%40example.org&password=Riedel-2024".getBytes());
        Matcher cipher = Pattern.compile("transferUserData\\(\"([^\"]+)").matcher(new String(form.getInputStream().readAllBytes()));
        assertTrue(cipher.find());
        page(web(main, "/web/en/register")).transferUserData(cipher.group(1));
        AppStartTest.settle();
        assertEquals("tom.riedel@example.org", UserAccount.get(main).getPerson().getEmailAddress());

        menu(main, R.string.main_menu_button_profile);
        web(main, "/quick-access/" + UserAccount.get(main).getAccessTokenV1());
    }
}
