/*
 * Drives the e-mail and SMS one-time-code dialogs end to end against the test backend, reading
 * each sent code from the backend's last message to the address. Before every test the computation
 * scheduler is swapped for a TestScheduler, and after it the default is restored. The dialogs'
 * countdown and confirmation delays therefore run only when pass advances the clock. Each flow
 * types a wrong code or asks for a resend, then types the right code and waits for the confirmed
 * title. It then advances one second and reads the success result the dialog's callback stored in
 * results.
 */
package com.sysarel.businesscomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sysarel.businesscomponents.di.twofactorauth.TwoFactorAuthInjector;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailDialog;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthSmsDialog;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthSmsDialog.ReservationType;
import com.sysarel.customcomponents.otpview.OtpView;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.Reservation;
import com.sysarel.fleetapi.model.ReservationRequestBody;
import com.sysarel.fleetapi.model.ReservationState;
import com.sysarel.fleetapi.model.UserAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The e-mail code at login and the SMS code when opening or quick-renting a vehicle. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorAuthTest extends BackendTest {

    /**
     * Number the SMS dialogs send to; code(PHONE) reads the last message the backend recorded for
     * it.
     */
    private static final String PHONE = "+49 170 0000002";
    private final List<Object> results = new ArrayList<>();
    /**
     * Virtual clock handed to RxJava for computation work; its time stands still until
     * advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUpComponent() {
        TwoFactorAuthInjector.INSTANCE.initialize();
        // This must run before any dialog subscribes, so that timers created later land on the
        // virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetScheduler() {
        // Restores the default schedulers so the handler doesn't carry over into other tests.
        RxJavaPlugins.reset();
    }

    private Unit add(Object result) {
        results.add(result);
        return Unit.INSTANCE;
    }

    private String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Fills the whole code in one call instead of cell by cell.
     */
    private void type(DialogFragment dialog, String code) {
        ((OtpView) dialog.requireView().findViewById(R.id.otpView)).pasteToEditText(code);
    }

    /**
     * Takes the last six characters of the most recent message, so a message ending in 482913
     * yields 482913. With no message yet the result is empty, which the waits below treat as not
     * sent.
     */
    private String code(String address) {
        String message = backend.lastMail(address);
        return message == null ? "" : message.substring(message.length() - 6);
    }

    /** Lets the dialog's one-second and countdown timers run out. */
    private void pass(long seconds) {
        // Moves the virtual clock forward, then idles the host briefly so it can process what the
        // fired timers posted.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        HostActivity.idle(50);
    }

    @Test
    public void emailCodeLogsIn() {
        credentials(MARA, "Lindenfeld-2024");
        TwoFactorAuthEmailDialog dialog = new TwoFactorAuthEmailDialog(MARA);
        dialog.show(activity.getSupportFragmentManager(), this::add, this::add);
        HostActivity.until(() -> dialog.getView() != null && text(dialog, R.id.titleText).equals("Enter your code"));
        String mailed = code(MARA);
        // Builds a wrong code by changing only the first digit: a 9 becomes 0 and any other digit
        // becomes 9. For example, 123456 is typed as 923456, which can never match.
        type(dialog, (mailed.charAt(0) == '9' ? "0" : "9") + mailed.substring(1));
        HostActivity.until(() -> text(dialog, R.id.otpTitleTextView).equals("Invalid code"));
        // A new code must replace the mailed one; the wait ends when the last mail differs from
        // the first.
        dialog.requireView().findViewById(R.id.sendNewCodeText).performClick();
        HostActivity.until(() -> !code(MARA).equals(mailed));
        type(dialog, code(MARA));
        HostActivity.until(() -> text(dialog, R.id.otpTitleTextView).equals("Code confirmed"));
        // The success result comes after a one-second delay on the virtual clock, so nothing
        // arrives until the clock is advanced.
        pass(1);
        HostActivity.until(() -> !results.isEmpty());
        assertEquals(MARA, ((UserAuth) results.get(0)).getUser().getEmail());
    }

    @Test
    public void smsCodeOpensReservedVehicleAfterResend() {
        login(JONAS, "Brandt#2024");
        TwoFactorAuthSmsDialog dialog = new TwoFactorAuthSmsDialog(PHONE, new ReservationType.OpenVehicle(5001, 2, new ReservationRequestBody()));
        dialog.openVehicle(activity.getSupportFragmentManager(), this::add, this::add);
        // The wait needs both the texted code and the inflated view before any text can be read.
        HostActivity.until(() -> !code(PHONE).isEmpty() && dialog.getView() != null);
        String texted = code(PHONE);
        // The countdown starts once the request's answer is back.
        HostActivity.until(() -> {
            // pass(0) runs the tasks already due without moving the clock; the wait polls until
            // the countdown label shows its 00: minutes prefix.
            pass(0);
            return text(dialog, R.id.sendNewCodeText).startsWith("You can ask for a new code in 00:");
        });
        // Letting thirty seconds run off makes the send-new-code link usable again.
        pass(30);
        dialog.requireView().findViewById(R.id.sendNewCodeText).performClick();
        HostActivity.until(() -> !code(PHONE).equals(texted));
        type(dialog, code(PHONE));
        HostActivity.until(() -> text(dialog, R.id.otpTitleTextView).equals("Code confirmed"));
        pass(1);
        HostActivity.until(() -> !results.isEmpty());
        assertEquals(ReservationState.OPENED, ((Reservation) results.get(0)).getReservationState());
    }

    @Test
    public void codeDialogsCloseWhenTheScreenIsRecreated() {
        login(JONAS, "Brandt#2024");
        // A separate host built through Robolectric, so that it can be recreated without touching
        // the shared activity.
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        TwoFactorAuthSmsDialog sms = new TwoFactorAuthSmsDialog(PHONE, new ReservationType.OpenVehicle(5001, 2, new ReservationRequestBody()));
        sms.setOnCancel(() -> add("sms cancelled"));
        sms.openVehicle(host.get().getSupportFragmentManager(), this::add, this::add);
        HostActivity.until(() -> !code(PHONE).isEmpty());
        credentials(MARA, "Lindenfeld-2024");
        TwoFactorAuthEmailDialog email = new TwoFactorAuthEmailDialog(MARA);
        email.setCancelCallback(() -> add("login cancelled"));
        email.show(host.get().getSupportFragmentManager(), this::add, this::add);
        HostActivity.until(() -> !code(MARA).isEmpty());
        // Recreation destroys and rebuilds the activity. Both dialogs are expected to be dismissed
        // and to report through their cancel hooks rather than be restored.
        host.recreate();
        HostActivity.idle(50);
        for (Fragment f : host.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof DialogFragment);
        }
        // The cancel hooks must fire in this order, SMS first.
        assertEquals(List.of("sms cancelled", "login cancelled"), results);
    }

    @Test
    public void smsCodeQuickRentsFreeVehicle() {
        login(JONAS, "Brandt#2024");
        // Ends reservation 5001 first so the vehicle is free for a quick rental.
        new FleetAPI().getReservation().endReservation(2, 5001, null).blockingGet();
        ReservationRequestBody body = new ReservationRequestBody();
        body.setCarId(101L);
        TwoFactorAuthSmsDialog dialog = new TwoFactorAuthSmsDialog(PHONE, new ReservationType.QuickRental(body));
        dialog.openVehicle(activity.getSupportFragmentManager(), this::add, this::add);
        HostActivity.until(() -> !code(PHONE).isEmpty() && dialog.getView() != null);
        // Picks a code certain to differ from the texted one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(dialog, "000000".equals(code(PHONE)) ? "111111" : "000000");
        HostActivity.until(() -> text(dialog, R.id.otpTitleTextView).equals("Invalid code"));
        type(dialog, code(PHONE));
        HostActivity.until(() -> text(dialog, R.id.otpTitleTextView).equals("Code confirmed"));
        pass(1);
        HostActivity.until(() -> !results.isEmpty());
        Reservation rental = (Reservation) results.get(0);
        // A quick rental creates a new reservation for car 101, so its id differs from the ended
        // reservation 5001.
        assertEquals(Integer.valueOf(101), rental.getCarId());
        assertNotEquals(Integer.valueOf(5001), rental.getReservationId());
    }
}
