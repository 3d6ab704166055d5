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

import io.reactivex.Observable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Registers a card through the Stripe gateway: the backend opens a setup intent, and the card is
 * added to the user's payment methods under that intent's secret.
 */
public class StripeCardPaymentRegistration extends CardPaymentRegistration {

    @Inject protected Context context;
    @Inject protected ApiAdapter api;
    @Inject protected EventBus bus;
    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected UserDataProvider userDataProvider;

    private final PaymentGateway gateway;

    public StripeCardPaymentRegistration(PaymentGateway gateway) {
        this.gateway = gateway;
        ApplicationModule.getComponent().inject(this);
    }

    @Override
    public Observable<RegistrationResponse> registerCard(Card card) {
        PaymentCardErrorField invalidField = validate(card);
        if (invalidField != PaymentCardErrorField.PAYMENT_CARD_NO_ERROR) {
            // The user corrects the field and submits again.
            return Observable.just(new RegistrationResponse(false, true, null, invalidField));
        }
        if (!userDataProvider.isLoggedIn()) {
            return Observable.just(failure(false));
        }
        return api.setupStripePaymentGateway()
                .flatMap(clientSecret -> api.createPaymentMethod(new PaymentMethod(gateway.getName(), clientSecret, card)))
                .map(created -> created
                        ? new RegistrationResponse(true, false, null, PaymentCardErrorField.PAYMENT_CARD_NO_ERROR)
                        : failure(true))
                .onErrorReturn(error -> {
                    Timber.e(error);
                    return failure(true);
                });
    }

    private RegistrationResponse failure(boolean retryPossible) {
        return new RegistrationResponse(false, retryPossible,
                context.getString(R.string.error_message_network_unknown), PaymentCardErrorField.PAYMENT_CARD_NO_ERROR);
    }

    /**
     * Carries an activity result of a Stripe setup intent confirmation back from MainActivity.
     */
    public static class StripeSetupIntentEvent extends AppEvent {
        public final int requestCode;
        public final Intent data;

        public StripeSetupIntentEvent(int requestCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }
}
