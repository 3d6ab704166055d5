/*
 * Ties the Stripe SDK, the backend and the app's EventBus together to register a card.
 * registerCard runs the steps as one Rx chain. confirmSetupIntent hands the card to Stripe and
 * waits. onStripeSetupIntentEvent receives the activity result from the bus and completes that
 * wait through the shared setupResult emitter. Any failure along the way ends as a
 * RegistrationResponse rather than an Rx error.
 */
package app.api.wunder;

import android.content.Context;
import android.content.Intent;

import app.ActivityAccessor;
import app.AppEvent;
import app.R;
import app.api.ApiAdapter;
import app.api.CardPaymentRegistration;
import app.api.PaymentGateway;
import app.api.PaymentMethod;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.exception.CardException;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethodCreateParams;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Registers a card through the Stripe gateway: the backend opens a setup intent, Stripe confirms it
 * with the card (its result comes back as an activity result through StripeSetupIntentEvent), and
 * the payment method Stripe made is added to the user's payment methods.
 */
public class StripeCardPaymentRegistration extends CardPaymentRegistration {

    /**
     * Filled by the inject call in the constructor, not by the caller.
     */
    @Inject protected Context context;
    @Inject protected ApiAdapter api;
    @Inject protected EventBus bus;
    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected UserDataProvider userDataProvider;

    private final PaymentGateway gateway;

    private final Stripe stripe;

    /**
     * Emitter of the confirmation waiting for its activity result; a later confirmSetupIntent
     * replaces it.
     */
    private ObservableEmitter<String> setupResult;

    public StripeCardPaymentRegistration(PaymentGateway gateway) {
        this.gateway = gateway;
        // Must run before the Stripe client is built, because that step reads the injected
        // context.
        ApplicationModule.getComponent().inject(this);
        stripe = new Stripe(context, gateway.getApiKey());
    }

    @Override
    public Observable<RegistrationResponse> registerCard(Card card) {
        // Without a logged-in user, the result is a failure that does not offer a retry, and no
        // request is sent.
        if (!userDataProvider.isLoggedIn()) {
            return Observable.just(failure(false));
        }
        // Data flows as backend client secret, then Stripe payment method id, then the backend's
        // true/false for saving it. The map turns true into success and false into a retryable
        // failure. onErrorReturn makes every error a response, so subscribers never see onError.
        return api.setupStripePaymentGateway()
                .flatMap(clientSecret -> confirmSetupIntent(card, clientSecret))
                .flatMap(paymentMethodId -> api.createPaymentMethod(new PaymentMethod(gateway.getId(), paymentMethodId)))
                .map(created -> created
                        ? new RegistrationResponse(true, false, null, PaymentCardErrorField.PAYMENT_CARD_NO_ERROR)
                        : failure(true))
                .onErrorReturn(error -> {
                    // For example, a CardException with param "cvc" gives a retryable response
                    // with Stripe's message and PAYMENT_CARD_CVC_ERROR; any other error gives
                    // failure(true).
                    Timber.e(error);
                    // A card Stripe refused is corrected by the user in the field it names.
                    return error instanceof CardException
                            ? new RegistrationResponse(false, true, error.getMessage(), invalidField(((CardException) error).getParam()))
                            : failure(true);
                });
    }

    /**
     * Emits the id of the payment method Stripe made of the card once the setup intent is confirmed.
     */
    private Observable<String> confirmSetupIntent(Card card, String clientSecret) {
        // The body runs once per subscription, so each subscription starts its own confirmation.
        return Observable.create(emitter -> {
            setupResult = emitter;
            // The check keeps a second subscription from registering the same subscriber on the
            // bus twice.
            if (!bus.isRegistered(this)) {
                bus.register(this);
            }
            // Disposing the subscription unregisters from the bus, so a result arriving later is
            // not handled.
            emitter.setCancellable(() -> {
                if (bus.isRegistered(this)) {
                    bus.unregister(this);
                }
            });
            // Stripe needs an activity to start its flow; the one in front comes from
            // ActivityAccessor.
            stripe.confirmSetupIntent(activityAccessor.getCurrentActivity(), ConfirmSetupIntentParams.create(
                    PaymentMethodCreateParams.create(new PaymentMethodCreateParams.Card.Builder()
                            .setNumber(card.number)
                            .setExpiryMonth(card.expiryMonth)
                            .setExpiryYear(card.expiryYear)
                            .setCvc(card.cvc)
                            .build()),
                    clientSecret));
        });
    }

    @Subscribe
    public void onStripeSetupIntentEvent(StripeSetupIntentEvent event) {
        // Unregistering first means only one event is handled per confirmation.
        bus.unregister(this);
        // The emitter is copied to a local, so the Stripe callback completes this confirmation
        // even if setupResult is replaced meanwhile.
        ObservableEmitter<String> emitter = setupResult;
        stripe.onSetupResult(event.requestCode, event.data, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(SetupIntentResult result) {
                // This id becomes the token of the PaymentMethod sent to the backend in
                // registerCard.
                emitter.onNext(result.getIntent().getPaymentMethodId());
                emitter.onComplete();
            }

            @Override
            public void onError(Exception e) {
                // The error reaches onErrorReturn in registerCard, where a CardException names the
                // refused field.
                emitter.onError(e);
            }
        });
    }

    private static PaymentCardErrorField invalidField(String param) {
        // String.valueOf turns a null param into "null", which falls to the default branch instead
        // of failing the switch. For example, "exp_year" maps to PAYMENT_CARD_EXPIRY_DATE_ERROR.
        switch (String.valueOf(param)) {
            case "number":
                return PaymentCardErrorField.PAYMENT_CARD_NUMBER_ERROR;
            case "exp_month":
            case "exp_year":
                return PaymentCardErrorField.PAYMENT_CARD_EXPIRY_DATE_ERROR;
            case "cvc":
                return PaymentCardErrorField.PAYMENT_CARD_CVC_ERROR;
            default:
                return PaymentCardErrorField.PAYMENT_CARD_NO_ERROR;
        }
    }

    /**
     * The message is always the generic network error text and no field is marked, whatever the
     * cause.
     */
    private RegistrationResponse failure(boolean retryPossible) {
        return new RegistrationResponse(false, retryPossible,
                context.getString(R.string.error_message_network_unknown), PaymentCardErrorField.PAYMENT_CARD_NO_ERROR);
    }

    /**
     * Carries an activity result of a Stripe setup intent confirmation back from MainActivity.
     */
    public static class StripeSetupIntentEvent extends AppEvent {
        /**
         * The request code and result intent as the activity received them; onSetupResult uses
         * both to read the setup intent outcome.
         */
        public final int requestCode;
        public final Intent data;

        public StripeSetupIntentEvent(int requestCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }
}
