/*
 * Runs the payment-method step of registration as a full-screen panel. The user either enters card
 * data in the card registration widget and submits it, or uses the payment button. Both paths end
 * by showing the registration-successful panel or by reporting a failure. Rx subscriptions from
 * onCreate and setupUi are gathered in one CompositeDisposable and disposed in onDestroy.
 * submitSubscription doubles as an in-flight flag that blocks repeated submits and stops
 * validation from re-enabling the button. Back shows a confirmation dialog until
 * shouldLeaveRegistration is set; after that it clears the registration flag and requests
 * notifications again.
 */
package app.panelview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.MainActivity;
import app.R;
import app.api.ApiAdapter;
import app.api.CardPaymentRegistration;
import app.communication.requests.ServiceNotificationRequest;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.tracking.TraceableScreen;
import app.util.Util;

import butterknife.BindView;

import com.sysarel.businesscomponents.payment.PaymentButton;
import com.sysarel.customcomponents.button.FleetFloatingButton;
import com.sysarel.customcomponents.extension.ViewKt;
import com.sysarel.customcomponents.infodialog.InfoDialog;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Panel Controller for PaymentMethod step of registration.
 */

public class PanelControllerRegistrationCardData extends PanelController {

    @Inject
    protected ApiAdapter api;

    @Inject
    protected EventBus bus;

    @BindView(R.id.registration_card_content_root)
    protected ConstraintLayout root;

    @BindView(R.id.registration_card_button_back)
    protected ImageView buttonBack;

    @BindView(R.id.loading_view)
    protected FleetLoadingView loadingView;

    @BindView(R.id.widget_card_registration)
    protected PanelWidgetCardPaymentRegistration widgetCardPaymentRegistration;

    @BindView(R.id.paymentButton)
    protected PaymentButton paymentButton;

    @BindView(R.id.leftSeparator)
    protected View leftSeparator;

    @BindView(R.id.rightSeparator)
    protected View rightSeparator;

    @BindView(R.id.separatorText)
    protected TextView separatorText;

    @BindView(R.id.button_submit)
    protected FleetFloatingButton buttonSubmit;

    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected Context context;

    /**
     * Created in onCreate only after the views are bound, so it stays null if onCreate returned
     * early; onDestroy checks for that.
     */
    private CompositeDisposable subscriptions;

    /**
     * Non-null only while a card submission is pending; submit, validateForm and both result
     * handlers read it to decide whether another submit or a button change is allowed.
     */
    private Disposable submitSubscription;

    /**
     * Starts false, so the first back press always shows the skip dialog; only closePanel and the
     * dialog's leave action set it.
     */
    private boolean shouldLeaveRegistration;

    PanelControllerRegistrationCardData() {
        // Injection completes in the constructor, before any lifecycle method uses the injected
        // fields.
        ApplicationModule.getComponent().inject(this);
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_SCREEN;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_registration_card_data;
    }

    @Override
    protected void onCreate() {
        // Without bound views none of the setup can run, and subscriptions also stays null.
        if (!isUiBound()) {
            return;
        }

        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.REGISTRATION_PAYMENT_METHOD);

        subscriptions = new CompositeDisposable();

        getPanelTopbar().hide();

        buttonBack.setOnClickListener(v -> onBack());

        // setupUi adds to subscriptions, so it has to run after the CompositeDisposable is created
        // above.
        setupUi();
        paymentButton.init();

        // The payment method's visibility stream shows or hides the two separator views and the
        // separator text through showSeparatorIfVisible.
        subscriptions.add(paymentButton
                .getPaymentType()
                .getPaymentMethod()
                .getVisibilitySubject()
                .subscribe(this::showSeparatorIfVisible, Timber::e)
        );

        subscriptions.add(paymentButton
                .getSendPaymentDataSubject()
                .subscribe(response -> {
                    // True completes the step the same way a successful card submission does.
                    // False reports a non-retryable failure with a fixed message. No field is
                    // marked, so that message ends up in a toast and the submit button is
                    // disabled.
                    if (response) {
                        onPaymentMethodStepSuccessful();
                    } else {
                        onPaymentMethodStepFailed(false, context.getString(R.string.registration_card_data_google_pay_error));
                    }
                }, Timber::e)
        );
    }

    @Override
    protected void onPause() {
        if (isUiBound()) {
            // Hides the soft keyboard when the panel pauses, using the activity that hosts root.
            Util.hideKeyboard(ViewKt.getActivity(root), root);
        }
    }

    @Override
    protected void onViewStatusChanged(ViewStatus newViewStatus) {
        // Once this step is shown, removal of the personal data panel is requested over the bus.
        if (newViewStatus == ViewStatus.SHOWN) {
            bus.post(new PanelFragment.EventRemovePanel(PanelControllerRegistrationPersonalData.class));
        }
    }

    @Override
    protected void onDestroy() {
        if (subscriptions != null) {
            // dispose cancels every tracked subscription; clear afterwards empties the container.
            subscriptions.dispose();
            subscriptions.clear();
        }

        // submitSubscription is also held in subscriptions; disposing an already disposed
        // Disposable has no further effect, and the field is reset so no stale in-flight state
        // remains.
        if (submitSubscription != null) {
            submitSubscription.dispose();
            submitSubscription = null;
        }
    }

    @Override
    public boolean onBack() {
        // Returning true marks the back press as handled while the dialog is shown. Once leaving
        // is allowed, returning false leaves the back press to the caller.
        if (!shouldLeaveRegistration) {
            showAlert();
            return true;
        }

        userDataProvider.setInRegistrationProcess(false);

        new ServiceNotificationRequest().requestAll();

        return false;
    }

    private void setupUi() {
        if (!isUiBound()) {
            return;
        }

        // Validity updates from the widget enable or disable the submit button, except while a
        // submission is pending (see validateForm).
        subscriptions.add(widgetCardPaymentRegistration
                .isValid()
                .subscribe(this::validateForm, Timber::e)
        );

        // A form-submitted signal from the widget triggers the same click as the button, but only
        // when the button is enabled, that is when the form is valid and nothing is pending.
        subscriptions.add(widgetCardPaymentRegistration
                .formSubmitted()
                .subscribe(unit -> {
                    if (buttonSubmit.isEnabled()) {
                        buttonSubmit.performClick();
                    }
                }, Timber::e)
        );

        // Stays disabled until the validity stream first reports true.
        buttonSubmit.setEnabled(false);
        buttonSubmit.setOnClickListener(v -> submit());

        // Tapping the background drops the widget's focus and hides the keyboard.
        root.setOnClickListener(v -> {
            widgetCardPaymentRegistration.clearFocus();
            Util.hideKeyboard(ViewKt.getActivity(root), root);
        });
    }

    private void showSeparatorIfVisible(boolean shouldShow) {
        if (shouldShow) {
            ViewKt.show(rightSeparator);
            ViewKt.show(leftSeparator);
            ViewKt.show(separatorText);
        } else {
            ViewKt.hide(rightSeparator);
            ViewKt.hide(leftSeparator);
            ViewKt.hide(separatorText);
        }
    }

    private void submit() {
        if (!isUiBound()) {
            return;
        }

        // A second tap while a request is pending is ignored, so one attempt sends the card data
        // at most once.
        if (submitSubscription != null) {
            return;
        }

        loadingView.showProgress();

        // Success and failure responses both clear submitSubscription in their handlers. The error
        // path clears it directly, which lets validateForm drive the button again.
        submitSubscription = widgetCardPaymentRegistration
                .submit()
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        onPaymentMethodStepSuccessful();
                    } else {
                        onPaymentMethodStepFailed(response.allowSamePaymentMethodRetry(), response.getMessage(), response.getInvalidField());
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    loadingView.hideProgress();
                    // allow another submit after a failed request
                    submitSubscription = null;
                });

        // Keeping the pending request in subscriptions lets onDestroy cancel it if the panel goes
        // away mid-request.
        subscriptions.add(submitSubscription);

        Util.hideKeyboard(ViewKt.getActivity(root), root);
    }

    private void validateForm(boolean isValid) {
        // While a submission is pending, validity changes are ignored, so editing cannot re-enable
        // the button mid-request.
        if (submitSubscription == null) {
            buttonSubmit.setEnabled(isValid);
        }
    }

    private void onPaymentMethodStepSuccessful() {
        // The result has arrived, so the in-flight marker is cleared before moving on to the
        // success panel.
        if (submitSubscription != null) {
            submitSubscription.dispose();
            submitSubscription = null;
        }

        showRegistrationSuccessfulPanel();
    }

    private void onPaymentMethodStepFailed(boolean isRetryPossible, @Nullable String errorMessage) {
        // Passes PAYMENT_CARD_NO_ERROR, so the message is shown as a toast instead of on a field.
        onPaymentMethodStepFailed(isRetryPossible, errorMessage, CardPaymentRegistration.PaymentCardErrorField.PAYMENT_CARD_NO_ERROR);
    }

    private void onPaymentMethodStepFailed(boolean isRetryPossible, @Nullable String errorMessage, CardPaymentRegistration.PaymentCardErrorField invalidField) {
        // The progress indicator is hidden first, whatever kind of failure follows.
        loadingView.hideProgress();

        if (submitSubscription != null) {
            submitSubscription.dispose();
            submitSubscription = null;
        }

        if (isUiBound()) {
            // isRetryPossible decides whether the same data may be sent again. The field cases
            // below override it to disabled, because the marked field must change first, and
            // validateForm re-enables the button once the form is valid. Example: retry allowed
            // with PAYMENT_CARD_CVC_ERROR enables the button here, disables it again below, and
            // shows the message on the CVC field.
            buttonSubmit.setEnabled(isRetryPossible);
        }

        switch (invalidField) {
            case PAYMENT_CARD_NUMBER_ERROR:
                widgetCardPaymentRegistration.invalidateCardNumberField(errorMessage);
                buttonSubmit.setEnabled(false);
                break;
            case PAYMENT_CARD_CVC_ERROR:
                widgetCardPaymentRegistration.invalidateCvcField(errorMessage);
                buttonSubmit.setEnabled(false);
                break;
            case PAYMENT_CARD_EXPIRY_DATE_ERROR:
                widgetCardPaymentRegistration.invalidateExpiryDateField(errorMessage);
                buttonSubmit.setEnabled(false);
                break;
            case PAYMENT_CARD_NO_ERROR:
                // A null message with no invalid field shows nothing beyond the button state.
                if (errorMessage != null) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    private void showRegistrationSuccessfulPanel() {
        // The success panel is requested through the injected bus rather than a direct call.
        bus.post(new PanelFragment.EventShow(new PanelControllerRegistrationSuccessful()));
    }

    private void closePanel() {
        // Set before navigating back, so any later onBack call takes the leaving branch instead of
        // showing the dialog again.
        shouldLeaveRegistration = true;
        new MainActivity.EventNavigateBack().post();
        new ServiceNotificationRequest().requestAll();
    }

    private void showAlert() {
        new InfoDialog(
                context.getString(R.string.registration_card_data_skip_alert_title),
                context.getString(R.string.registration_card_data_skip_alert_info)
        ).show(
                ViewKt.getActivity(root).getSupportFragmentManager(),
                new InfoDialog.ActionButton(
                        context.getString(R.string.registration_card_data_skip_alert_button_leave),
                        view -> {
                            // Only the leave button gets an action; the cancel button is built
                            // with a label alone. Choosing leave records the skip in tracking
                            // before closing.
                            trackingManager.trackUiRegistrationPaymentMethodSkipped();
                            shouldLeaveRegistration = true;
                            closePanel();
                            return Unit.INSTANCE;
                        }
                ),
                new InfoDialog.ActionButton(
                        context.getString(R.string.registration_card_data_skip_alert_button_cancel)
                )
        );
    }
}
