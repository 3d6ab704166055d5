package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.UserAccount;
import app.panelview.PanelWidgetInput;

import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailDialog;
import com.sysarel.customcomponents.otpview.OtpView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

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
        assertNotNull("no " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppStartTest.settle();
    }

    private static void type(MainActivity main, int id, String text) {
        ((PanelWidgetInput) main.findViewById(id)).getInputField().setText(text);
    }

    private static void menu(MainActivity main, int entry) throws InterruptedException {
        tap(main.getWindow().getDecorView(), "\u2630");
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
        tap(main.findViewById(R.id.button_login), R.string.login_button_sign_in);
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
        assertNull(main.findViewById(R.id.button_login));
        tap(main.getWindow().getDecorView(), "\u2630");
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
        tap(main.findViewById(R.id.button_login), R.string.login_button_sign_in);
        assertEquals(main.getString(R.string.error_message_login_password_too_short), toast());
        assertNull(backend.lastMail("jonas.brandt@example.org"));

        type(main, R.id.input_password, "Brandt#2025");
        tap(main.findViewById(R.id.button_login), R.string.login_button_sign_in);
        assertEquals("Wrong e-mail address or password", toast());
        assertNull(UserAccount.get(main));
    }
}
