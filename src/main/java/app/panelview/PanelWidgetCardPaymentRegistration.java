package app.panelview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import app.R;
import app.api.CardPaymentRegistration;
import app.global.CardPaymentRegistrationProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

/**
 * Card form of the registration: number, expiry (MM/YY) and CVC. It reports whether the form is
 * complete, a submit from the keyboard, and registers the card with the gateway chosen at sign-up.
 */
public class PanelWidgetCardPaymentRegistration extends LinearLayout {

    private final EditText cardNumber;
    private final EditText expiryDate;
    private final EditText cvc;
    private final BehaviorSubject<Boolean> validity = BehaviorSubject.createDefault(false);
    private final PublishSubject<Unit> submits = PublishSubject.create();

    public PanelWidgetCardPaymentRegistration(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cardNumber = addField(context, R.string.panel_widget_card_number_hint, InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_NEXT);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        expiryDate = addField(context, R.string.panel_widget_card_expiry_hint, InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, EditorInfo.IME_ACTION_NEXT);
        cvc = addField(context, R.string.panel_widget_card_cvc_hint, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, EditorInfo.IME_ACTION_DONE);
        removeView(expiryDate);
        removeView(cvc);
        row.addView(expiryDate, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(cvc, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row);
        cvc.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submits.onNext(Unit.INSTANCE);
                return true;
            }
            return false;
        });
    }

    private EditText addField(Context context, int hint, int inputType, int imeAction) {
        EditText field = new AppCompatEditText(context);
        field.setHint(hint);
        field.setContentDescription(context.getString(hint));
        field.setInputType(inputType);
        field.setImeOptions(imeAction);
        field.setSingleLine(true);
        field.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Validity is checked once the text has changed.
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                field.setError(null);
            }

            @Override public void afterTextChanged(Editable s) {
                // Every edit reports, so a field refused by the gateway enables submit again.
                validity.onNext(isComplete());
            }
        });
        addView(field);
        return field;
    }

    /** Whether all fields are filled in the right form; the gateway still checks the card. */
    private boolean isComplete() {
        return digits(cardNumber).length() >= 12 && expiryDate.getText().toString().trim().matches("\\d{1,2}/\\d{2}(\\d{2})?")
                && digits(cvc).matches("\\d{3,4}");
    }

    private static String digits(EditText field) {
        return field.getText().toString().replaceAll("\\s", "");
    }

    /** Emits at once, then on every edit whether the form is complete. */
    public Observable<Boolean> isValid() {
        return validity;
    }

    /** Emits when the keyboard's done key is pressed on the last field. */
    public Observable<Unit> formSubmitted() {
        return submits;
    }

    /** Registers the card; emits the gateway's answer, or an error without a gateway. */
    public Observable<CardPaymentRegistration.RegistrationResponse> submit() {
        CardPaymentRegistration registration = CardPaymentRegistrationProvider.getCardPaymentRegistration();
        if (registration == null) {
            return Observable.error(new IllegalStateException("No payment gateway for card registration"));
        }
        String[] expiry = expiryDate.getText().toString().trim().split("/");
        return registration.registerCard(new CardPaymentRegistration.Card(digits(cardNumber),
                Integer.parseInt(expiry[0]), Integer.parseInt(expiry[1]), digits(cvc)));
    }

    public void invalidateCardNumberField(String message) {
        invalidate(cardNumber, message);
    }

    public void invalidateCvcField(String message) {
        invalidate(cvc, message);
    }

    public void invalidateExpiryDateField(String message) {
        invalidate(expiryDate, message);
    }

    private void invalidate(EditText field, String message) {
        field.setError(message != null ? message : getResources().getString(R.string.panel_widget_card_field_invalid));
        field.requestFocus();
    }
}
