/*
 * Robolectric tests for adding a payment method at the end of native registration. They check both
 * the card panel's UI and what the backend has stored. register() walks from the menu through
 * personal data and the mailed code to the card panel. paymentMethods() reads the stored methods
 * over HTTP with the token the app currently holds. assertRegistrationFinished() checks the
 * success panel and its close button.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ux.widgets.WidgetInputField;

import com.sysarel.fleetapi.configuration.ApiConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends BackendTest {
    /** Registers natively from the menu up to the card panel. */
    private static View register(String email) throws InterruptedException {
        // Each registration starts from a freshly launched app.
        MainActivity main = AccountJobsTest.start();
        View decor = main.getWindow().getDecorView();
        AccountJobsTest.menu(main, R.string.main_menu_button_register);
        ((WidgetInputField) AccountJobsTest.last(decor, R.id.input_email)).setInput(email);
        ((WidgetInputField) AccountJobsTest.last(decor, R.id.input_password)).setInput("Secret-2024!");
        ((CheckBox) AccountJobsTest.last(decor, R.id.checkbox_terms_and_conditions)).setChecked(true);
        // Submitting sends the code mail. Pasting the code and settling must lead to the card
        // registration widget.
        AccountJobsTest.tap(decor, R.string.registration_personal_data_button_submit);
        AccountJobsTest.otp(main).pasteToEditText(code(email));
        AppStartTest.settle();
        assertNotNull(AccountJobsTest.last(decor, R.id.widget_card_registration));
        return decor;
    }

    private static EditText field(View decor, int hint) {
        ArrayList<View> found = new ArrayList<>();
        // The inputs are found by content description equal to the hint text, and the first match
        // is used. If the first match is not an EditText, the cast fails.
        decor.findViewsWithText(found, decor.getContext().getString(hint), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (EditText) found.get(0);
    }

    /** The payment methods the backend stand-in stores for the logged-in user, as JSON. */
    private static String paymentMethods() throws IOException {
        HttpURLConnection request = (HttpURLConnection) new URL("http://localhost:8089/api/v4/payment-methods").openConnection();
        // The token is the one ApiConfiguration holds after the app's own login, so this only
        // works once register() has finished.
        request.setRequestProperty("Authorization", "Bearer " + ApiConfiguration.INSTANCE.getAuthenticationToken());
        try (InputStream in = request.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The message names the user, the registration panels below are gone, close leaves. */
    private static void assertRegistrationFinished(View decor, String email) throws InterruptedException {
        assertTrue(((TextView) AccountJobsTest.last(decor, R.id.text_registration_successful)).getText().toString().contains(email));
        assertNull(AccountJobsTest.last(decor, R.id.widget_card_registration));
        assertNull(AccountJobsTest.last(decor, R.id.input_email));
        AccountJobsTest.tap(decor, R.string.registration_successful_button_close);
        assertNull(AccountJobsTest.last(decor, R.id.text_registration_successful));
    }

    @Test
    public void aRefusedCardNumberIsMarkedThenTheCorrectedCardIsAdded() throws Exception {
        String email = "nina.roth@example.org";
        View decor = register(email);
        EditText number = field(decor, R.string.panel_widget_card_number_hint);
        number.setText("4242 4242 4242 4241");
        field(decor, R.string.panel_widget_card_expiry_hint).setText("12/30");
        field(decor, R.string.panel_widget_card_cvc_hint).setText("123");
        AccountJobsTest.click(AccountJobsTest.last(decor, R.id.button_submit));
        // The first number leaves an error on the field, a disabled submit button and no stored
        // token.
        assertEquals("Your card number is incorrect.", String.valueOf(number.getError()));
        assertFalse(AccountJobsTest.last(decor, R.id.button_submit).isEnabled());
        assertFalse(paymentMethods().contains("\"token\""));

        number.setText("4242 4242 4242 4242");
        AccountJobsTest.click(AccountJobsTest.last(decor, R.id.button_submit));
        // After the number is corrected the card is stored. Card tokens start with "pm_", while
        // the wallet path below stores one starting with "src_".
        assertTrue(paymentMethods(), paymentMethods().contains("\"token\":\"pm_"));
        assertRegistrationFinished(decor, email);
    }

    @Test
    public void googlePayAddsThePaymentMethod() throws Exception {
        String email = "timo.berg@example.org";
        View decor = register(email);
        // The separator text must be present before the wallet button is tapped inside the payment
        // button.
        assertNotNull(AccountJobsTest.last(decor, R.id.separatorText));
        AccountJobsTest.tap(AccountJobsTest.last(decor, R.id.paymentButton), R.string.google_pay_button_text);
        assertTrue(paymentMethods(), paymentMethods().contains("\"token\":\"src_"));
        assertRegistrationFinished(decor, email);
    }
}
