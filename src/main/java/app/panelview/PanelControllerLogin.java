/*
 * Runs the full-screen login panel. It validates the typed email and password, sets basic
 * credentials on the shared API configuration, and hands control to a two-factor email dialog that
 * finishes the login. On success the returned user becomes the stored current account, a login
 * event is posted and the panel navigates back; on cancel or failure the credentials are cleared
 * and the button text is restored. A keyboard subscription taken in onCreate is released in
 * onDestroy, and register and recover-password open other panels through the event bus.
 */
package app.panelview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ActivityAccessor;
import app.MainActivity;
import app.R;
import app.api.ApiAdapter;
import app.communication.requests.ServiceNotificationRequest;
import app.global.LocationDataProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.Person;
import app.model.UserAccount;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.util.Util;
import app.util.ui.RequestActivityIndicatorController;

import butterknife.BindView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailDialog;
import com.sysarel.customcomponents.common.Validator;
import com.sysarel.customcomponents.extension.ContextKt;
import com.sysarel.customcomponents.extension.ViewKt;
import com.sysarel.fleetapi.common.FleetError;
import com.sysarel.fleetapi.configuration.ApiConfiguration;
import com.sysarel.fleetapi.configuration.Credential;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PanelControllerLogin extends PanelController implements RequestActivityIndicatorController.Listener {

    private static final String EMAIL_KEY = "email";

    @BindView(R.id.content_container) protected ScrollView containerContent;
    @BindView(R.id.input_email) protected PanelWidgetInput inputEmail;
    @BindView(R.id.input_password) protected PanelWidgetInput inputPassword;
    @BindView(R.id.button_login) protected Button buttonLogin;
    @BindView(R.id.button_register) protected View buttonRegister;
    @BindView(R.id.button_recover_password) protected TextView buttonRecoverPassword;

    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected LocationDataProvider locationDataProvider;
    @Inject protected ApiAdapter api;
    @Inject protected Context context;
    @Inject protected UserDataProvider userProvider;
    @Inject protected EventBus bus;
    @Inject protected FleetRemoteConfig config;

    private Disposable loginRequest;
    private Disposable keyboardEvent;

    public PanelControllerLogin() {
        ApplicationModule.getComponent().inject(this);
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }

    @Override
    protected void onCreate() {
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.LOGIN);
        // Watches requests to the login URL and reports busy state to onActivityStateChanged,
        // which disables the login button while they run.
        new RequestActivityIndicatorController(this).setUrlSignatureToMonitor(R.string.url_sub_user_login);
        buttonLogin.setOnClickListener(this::onClickLogin);
        buttonRegister.setOnClickListener(this::onClickRegister);
        buttonRecoverPassword.setOnClickListener(this::onClickRecoverPassword);

        TopBarView topbar = getPanelTopbar();
        topbar.setBarStyle(TopBarView.BarStyle.SECONDARY);
        topbar.setButtonLeft(TopBarView.ButtonType.BACK);
        topbar.setButtonRight(TopBarView.ButtonType.NONE);
        topbar.setLogoEnabled(true);

        inputEmail.setPlaceholder(R.string.login_input_user_placeholder);
        inputEmail.setIcon(R.drawable.icon_user_secondary);
        inputEmail.setMode(PanelWidgetInput.InputMode.EMAIL);
        // The content description is the shared resource text followed by the literal field name.
        inputEmail.getInputField().setContentDescription(context.getResources().getString(R.string.loginPageInputField) + "Email");

        inputPassword.setPlaceholder(R.string.login_input_password_placeholder);
        inputPassword.setIcon(R.drawable.icon_vehicle_lock_secondary);
        inputPassword.setMode(PanelWidgetInput.InputMode.PASSWORD);
        inputPassword.getInputField().setContentDescription(context.getResources().getString(R.string.loginPageInputField) + "Password");

        // Scrolls the login button into view when the keyboard appears, and back to the top when
        // it hides. Events can arrive after the views are unbound, so they are checked first.
        keyboardEvent = MainActivity.KEYBOARD_VISIBILITY.subscribe(eventType -> {
            if (!isUiBound()) return;
            if (eventType == MainActivity.KeyboardEventType.APPEARED) {
                containerContent.smoothScrollTo(0, buttonLogin.getBottom());
            } else {
                containerContent.smoothScrollTo(0, 0);
            }
        }, Timber::e);
    }

    @Override
    protected void onResume() {
        updateUI();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard when the panel leaves the foreground, but only while its views exist.
        if (isUiBound())
            Util.hideKeyboard(activityAccessor.getCurrentActivity(), containerContent);
    }

    @Override
    protected void onDestroy() {
        disposeLoginRequest();
        if (keyboardEvent != null) {
            keyboardEvent.dispose();
        }
    }

    private void onClickLogin(View v) {
        if (!isUiBound()) {
            Timber.e("Aborting on click login; ui not ready!");
            return;
        }
        // The email is lowercased with the root locale both here and when it is sent, so
        // validation and login see the same text.
        if (!Validator.INSTANCE.isEmailValid(inputEmail.getInput().toLowerCase(Locale.ROOT))) {
            String errorMessage = context.getString(R.string.error_message_login_email_incorrect);
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
        else if (inputPassword.getInput().trim().length() < 8) {
            String errorMessage = context.getString(R.string.error_message_login_password_too_short);
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        } else {
            // When a user is already logged in, the same button logs out instead of starting a
            // login.
            if (userProvider.isLoggedIn()) {
                trackingManager.trackLogout();
                userProvider.logOut();
                updateUI();
            } else {

                final String email = inputEmail.getInput().toLowerCase(Locale.ROOT);
                final String password = inputPassword.getInput();

                // The text shows progress until updateUI restores it on cancel, failure or resume.
                buttonLogin.setText(R.string.login_button_signing_in);
                // Credentials are set globally before the dialog opens, so the dialog's requests
                // carry them; the cancel and failure paths clear them again.
                ApiConfiguration.INSTANCE.setAuthentication(
                        ApiConfiguration.ApiVersion.VERSION_3,
                        Credential.AuthenticationType.BASIC,
                        Util.encryptCredentials(email, password,activityAccessor.getCurrentActivity())
                );

                TwoFactorAuthEmailDialog dialog = new TwoFactorAuthEmailDialog(email);
                dialog.setCancelCallback(() -> {
                    ApiConfiguration.INSTANCE.clearAuthentication();
                    updateUI();
                    return null;
                });
                dialog.show(ViewKt.getActivity(getRootView()).getSupportFragmentManager(), response -> {
                    // The user object is serialized to JSON and read back both as UserAccount and
                    // as Person, copying matching fields between the types.
                    UserAccount account = new Gson().fromJson(
                            new Gson().toJson(response.getUser()),
                            UserAccount.class
                    );
                    account.setPerson(
                            new Gson().fromJson(
                                    new Gson().toJson(response.getUser()),
                                    Person.class
                            )
                    );

                    FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                    // A missing numeric user id is recorded as an empty string.
                    instance.setUserId(response.getUser().getUserId() == null
                            ? ""
                            : Integer.toString(response.getUser().getUserId())
                    );
                    instance.setCustomKey(EMAIL_KEY, response.getUser().getEmail());
                    trackingManager.trackLogin();

                    // The token from the response's auth part is attached before the account
                    // becomes the current user and the login event is posted.
                    account.setAccessTokenV4(response.getAuth().getToken());
                    userProvider.setCurrentUser(account);
                    bus.post(new UserDataProvider.UserLogInEvent(account));
                    new ServiceNotificationRequest().requestAll();
                    locationDataProvider.updateTerritories();
                    // Navigates back through the host activity when the view still exists;
                    // otherwise it posts a back event.
                    if (getRootView() != null) {
                        ViewKt.getActivity(getRootView()).onBackPressed();
                    } else {
                        new MainActivity.EventNavigateBack().post();
                    }
                    return Unit.INSTANCE;
                }, error -> {
                    onLoginFail(error);
                    return Unit.INSTANCE;
                });
            }
        }
    }

    private void onLoginFail(FleetError fleetError) {
        updateUI();
        Activity activity = activityAccessor.getCurrentActivity();

        if (fleetError != null && activity != null) {
            // The toast is shown through runOnUiThread, so it works whatever thread delivers the
            // error.
            activity.runOnUiThread(() -> {
                // Looks up the string resource named by the error code, so code 401 asks for
                // error_message_network_401, with the generic unknown-error text passed as the
                // fallback.
                String stringIdentifier = ContextKt.getStringIdentifier(
                        context,
                        "error_message_network_" + fleetError.getCode(),
                        context.getResources().getString(R.string.error_message_network_unknown)

                );
                Toast.makeText(context, stringIdentifier, Toast.LENGTH_LONG).show();
            });
        }

        // Runs even when there is no error or no activity, so a failed login does not keep the
        // credentials set.
        ApiConfiguration.INSTANCE.clearAuthentication();

    }

    private void disposeLoginRequest() {
        if (loginRequest != null) {
            loginRequest.dispose();
            loginRequest = null;
        }
    }

    private void onClickRegister(View v) {
        // A remote config flag chooses the native short registration panel over the web
        // registration page.
        if (config.isShortNativeRegistrationEnabled()) {
            bus.post(new PanelFragment.EventShow(new PanelControllerRegistrationPersonalData()));
        } else {
            bus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.REGISTRATION)));
        }
    }

    private void onClickRecoverPassword(View v) {
        bus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.RESTORE_PASSWORD)));
    }

    @Override
    public void onActivityStateChanged(boolean isBusy) {
        // Busy updates can arrive after the views are unbound, and are ignored then.
        if (!isUiBound()) return;
        buttonLogin.setEnabled(!isBusy);
        buttonLogin.setClickable(!isBusy);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_login;
    }

    private void updateUI() {
        Activity activity = activityAccessor.getCurrentActivity();
        // There is nothing to restore without views or a current activity; the text change runs on
        // the UI thread, so callbacks on other threads can call this.
        if (!isUiBound() || activity == null) {
            return;
        }
        activity.runOnUiThread(() -> buttonLogin.setText(R.string.login_button_sign_in));
    }
}
