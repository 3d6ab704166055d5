package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.panelview.PanelController;
import app.panelview.PanelControllerLogin;
import app.panelview.PanelControllerMainMenu;
import app.panelview.PanelControllerTutorial;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;
import app.panelview.PanelWidgetInput;

import com.sysarel.customcomponents.otpview.OtpView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.FleetBackend;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private static FleetBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = FleetBackend.start(8089);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The app from the launcher, with the first-start tutorial (J47) closed again. */
    static MainActivity start() throws Exception {
        MainActivity main = AppStartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
        assertTrue(top(main) instanceof PanelControllerTutorial);
        main.onBackPressed();
        AppStartTest.settle();
        return main;
    }

    static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The panel on top of the stack, or null. */
    static PanelController top(MainActivity main) throws ReflectiveOperationException {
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
        AppStartTest.settle();
    }

    /** The first text in a view. */
    static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) return text;
        }
        return "";
    }

    static List<String> rows(View parent, int list) {
        RecyclerView rows = parent.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(text(rows.getChildAt(i)));
        return texts;
    }

    static void tapRow(View parent, int list, String caption) throws Exception {
        RecyclerView rows = parent.findViewById(list);
        rows.getChildAt(rows(parent, list).indexOf(caption)).performClick();
        AppStartTest.settle();
    }

    static List<String> menu(MainActivity main) throws Exception {
        return rows(top(main).getRootView(), R.id.button_list);
    }

    static void tapMenu(MainActivity main, int entry) throws Exception {
        tapRow(top(main).getRootView(), R.id.button_list, main.getString(entry));
    }

    static List<String> strings(MainActivity main, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(main.getString(id));
        return texts;
    }

    /** Taps the support button and returns the prompt. */
    static View support(MainActivity main) throws Exception {
        tapTopBar(main, 1);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SUPPORT_DIALOG_TAG")).requireView();
    }

    /** Logs in through menu, login panel and the mailed code. */
    static void login(MainActivity main, String email, String password) throws Exception {
        tapTopBar(main, 0);
        tapMenu(main, R.string.main_menu_button_login);
        View panel = top(main).getRootView();
        ((PanelWidgetInput) panel.findViewById(R.id.input_email)).getInputField().setText(email);
        ((PanelWidgetInput) panel.findViewById(R.id.input_password)).getInputField().setText(password);
        panel.findViewById(R.id.button_login).performClick();
        AppStartTest.settle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        String mail = backend.lastMail(email);
        ((OtpView) dialog.requireView().findViewById(R.id.otpView)).pasteToEditText(mail.substring(mail.length() - 6));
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
        assertEquals(loggedOut, menu(main));
        assertEquals(View.GONE, top(main).getRootView().findViewById(R.id.credit).getVisibility());
        main.onBackPressed();

        login(main, "mara.keller@example.org", "Lindenfeld-2024");
        tapTopBar(main, 0);
        List<String> loggedIn = strings(main, R.string.main_menu_button_profile, R.string.main_menu_button_reservation_history);
        loggedIn.addAll(common);
        loggedIn.add(main.getString(R.string.main_menu_button_logout));
        assertEquals(loggedIn, menu(main));
        View root = top(main).getRootView();
        assertTrue(((TextView) root.findViewById(R.id.greeting)).getText().toString().contains("Mara"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.credit).getVisibility());

        tapMenu(main, R.string.main_menu_button_logout);
        assertEquals(loggedOut, menu(main));
    }

    @Test
    public void supportPromptOffersHotlineMailAndFaqInOrder() throws Exception {
        MainActivity main = start();
        View prompt = support(main);
        assertEquals(strings(main, R.string.support_alert_button_call, R.string.support_alert_button_mail, R.string.support_alert_button_faq),
                rows(prompt, R.id.actionDialogButtonList));
        tapRow(prompt, R.id.actionDialogButtonList, main.getString(R.string.support_alert_button_mail));
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android Version: "));

        tapRow(support(main), R.id.actionDialogButtonList, main.getString(R.string.support_alert_button_faq));
        assertTrue(top(main) instanceof PanelControllerWeb);
        main.onBackPressed();

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapRow(support(main), R.id.actionDialogButtonList, main.getString(R.string.support_alert_button_call));
        Intent call = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+12025550100", call.getDataString());
    }

    @Test
    public void refusedCallPermissionShowsTheHotlineNumber() throws Exception {
        MainActivity main = start();
        tapRow(support(main), R.id.actionDialogButtonList, main.getString(R.string.support_alert_button_call));
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AppStartTest.settle();
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("+12025550100"));
    }
}
