/*
 * Drives the first registration step, where the user enters an e-mail, a password and an optional
 * promotion code and accepts the terms before an account is created. The field listeners
 * re-validate on each edit and when editing ends. Each check, and the terms checkbox, feeds
 * validateForm, which enables submit only when all three fields report valid and the box is
 * checked. Promotion codes are checked remotely, and answers for text the field no longer holds
 * are dropped. Submitting looks up a payment gateway, posts the registration, then opens an e-mail
 * two-factor dialog whose success publishes the new user and opens the card or success panel.
 * While a submission is in flight, submitSubscription is non-null, which blocks form validation,
 * remote code checks and repeat submits.
 */
package app.panelview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ActivityAccessor;
import app.R;
import app.api.ApiAdapter;
import app.controller.RegistrationController;
import app.global.CardPaymentRegistrationProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.Person;
import app.model.UserAccount;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.util.Util;
import app.ux.widgets.WidgetInputField;

import butterknife.BindView;

import com.google.gson.Gson;
import com.sysarel.businesscomponents.registration.PromotionDetailsView;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailDialog;
import com.sysarel.customcomponents.common.Validator;
import com.sysarel.fleetapi.common.FleetError;
import com.sysarel.fleetapi.configuration.ApiConfiguration;
import com.sysarel.fleetapi.configuration.Credential;
import com.sysarel.fleetapi.model.Plan;
import com.sysarel.fleetapi.model.PromotionCode;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Full-view panel controller; its dependencies are injected in both constructors, and onCreate
 * wires up the bound views only when isUiBound holds.
 */
public class PanelControllerRegistrationPersonalData extends PanelController {

	// View
	@BindView(R.id.registration_content_root)
	protected ConstraintLayout root;
	@BindView(R.id.registration_scroll_view)
	protected ScrollView containerContent;
	@BindView(R.id.input_email)
	protected WidgetInputField inputEmail;
	@BindView(R.id.input_password)
	protected WidgetInputField inputPassword;
	@BindView(R.id.input_promotion_code)
	protected WidgetInputField inputPromotionCode;
	@BindView(R.id.container_promotion_details)
	protected PromotionDetailsView containerPromotionDetails;
	@BindView(R.id.checkbox_terms_and_conditions)
	protected CheckBox checkBoxTermsAndConditions;
	@BindView(R.id.checkbox_terms_and_conditions_text)
	protected TextView checkBoxTermsAndConditionsText;
	@BindView(R.id.button_submit)
	protected PanelWidgetButton buttonSubmit;
	@BindView(R.id.button_login)
	protected TextView buttonLogin;
	@BindView(R.id.loading_indicator)
	protected ProgressBar loadingIndicator;

	// UI events
	private CompositeDisposable subscriptions;
	/**
	 * Debounce timer for the promotion code; onEditText cancels it and afterTextChanged replaces
	 * it with a fresh one on each change.
	 */
	private Timer timer;
	/**
	 * Non-null from the moment submit subscribes until the two-factor dialog is shown or an error
	 * is reported; other methods read it as "submission in progress".
	 */
	private Disposable submitSubscription;



	// Data
	@Inject
	protected ApiAdapter api;

	/**
	 * Outlives onPause/onCreate of this controller instance, so input typed before the panel was
	 * paused comes back if the same instance is created again.
	 */
	private FormData formData = new FormData();
	/**
	 * Last server answer for the promotion code; cleared on every edit so submit never sends a
	 * location id from a code the field no longer holds.
	 */
	private PromotionCode promotionCodeResponse = null;


	/**
	 * Code preset through the second constructor; null when the no-argument constructor is used,
	 * leaving the field empty.
	 */
	private String promotionCode;
	/**
	 * Milliseconds of typing pause before the promotion code is checked remotely.
	 */
	private static final int PROMOTION_CODE_VALIDATION_DELAY = 1500;
	private static final int SCROLL_TO_LEFT = 0;
	/**
	 * Password length bounds are inclusive: 8 to 32 characters pass, so 7 or 33 characters fail.
	 */
	static final int PASSWORD_MIN_LENGTH = 8;
	private static final int PASSWORD_MAX_LENGTH = 32;
	/**
	 * Keys the backend uses in its field-error map; highlightErrorFields matches them to the three
	 * inputs.
	 */
	private static final String BACKEND_FIELD_EMAIL = "email";
	private static final String BACKEND_FIELD_PASSWORD = "password";
	private static final String BACKEND_FIELD_PROMOTION_CODE = "promotionCode";




	@Override
	protected int getLayoutRes() {
		return R.layout.panel_content_registration_personal_data;
	}



	public PanelControllerRegistrationPersonalData() {
		ApplicationModule.getComponent().inject(this);
	}



	/**
	 * Same as the default constructor, but preloads a promotion code that setupUi puts into the
	 * field and checks at once.
	 */
	public PanelControllerRegistrationPersonalData(String promotionCode) {
		ApplicationModule.getComponent().inject(this);

		this.promotionCode = promotionCode;
	}



	@Override
	protected void onCreate() {
		// Without bound views none of the widget setup below can run, so the panel stays inert.
		if (!isUiBound()) return;

		// Closing is deferred to a later UI-thread pass through post, after the view has been
		// attached.
		if (containerPromotionDetails != null)
			containerPromotionDetails.post(() -> containerPromotionDetails.closeView());

		trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.REGISTRATION_SIGN_UP);
		subscriptions = new CompositeDisposable();

		// Marks the user as being in registration; showLoginPanel clears this flag again when the
		// user switches to login.
		userDataProvider.setInRegistrationProcess(true);

		setupTopBar();
		setupUi();

		// Runs after setupUi so restored text goes into fields that already have their listeners
		// and presets.
		formData.restoreData();
	}



	@Override
	protected void onPause() {
		// Saved before hiding the keyboard so the inputs are captured even when the UI is no
		// longer bound; the restore in onCreate later re-runs validation on them.
		formData.saveData();

		if (isUiBound()) Util.hideKeyboard(activityAccessor.getCurrentActivity(), getRootView());
	}



	@Override
	protected void onDestroy() {
		// Disposes every subscription registered through submit; the set is recreated in the next
		// onCreate.
		if (subscriptions != null) {
			subscriptions.dispose();
			subscriptions = null;
		}

		// Registration requests are owned by the injected controller, so they are cancelled there
		// rather than through the local set.
		registrationController.disposeRequests();
	}



	@Override
	public DisplayMode getDisplayMode() {
		return DisplayMode.FULL_VIEW;
	}



	private void setupTopBar() {
		TopBarView topBar = getPanelTopbar();

		topBar.setBarStyle(TopBarView.BarStyle.PLAIN);
		topBar.setButtonLeft(TopBarView.ButtonType.CLOSE);
		topBar.setButtonRight(TopBarView.ButtonType.NONE);
		topBar.setLogoEnabled(false);
	}



	private void setupUi() {

		// Email
		inputEmail.setAppearance(WidgetInputField.AppearancePreset.INACTIVE);
		inputEmail.setInputType(WidgetInputField.InputTypePreset.EMAIL);
		inputEmail.setCaption(context.getResources().getString(R.string.registration_personal_data_label_email));
		inputEmail.setHint(context.getResources().getString(R.string.registration_personal_data_hint_email));
		inputEmail.setInfo(context.getString(R.string.registration_personal_data_info_email));
		// E-mail is checked quietly on each edit so the submit button follows along; errors are
		// shown only when editing ends.
		inputEmail.setListener(new WidgetInputField.Listener() {

			@Override
			public void onEditText(WidgetInputField elem) {
				validateEmail(false);
			}



			@Override
			public void onBeginEditing(WidgetInputField elem) {
				elem.setIcon(WidgetInputField.IconPreset.NONE);
				elem.setAppearance(WidgetInputField.AppearancePreset.NEUTRAL);
			}



			@Override
			public void onEndEditing(WidgetInputField elem) {
				validateEmail(true);
			}



			@Override
			public void afterTextChanged(WidgetInputField elem) {
			}
		});

		// Password
		inputPassword.setAppearance(WidgetInputField.AppearancePreset.INACTIVE);
		inputPassword.setInputType(WidgetInputField.InputTypePreset.HIDDEN_PASSWORD);
		inputPassword.setCaption(context.getResources().getString(R.string.registration_personal_data_label_password));
		inputPassword.setHint(context.getResources().getString(R.string.registration_personal_data_hint_password));
		inputPassword.setInfo(context.getString(R.string.registration_personal_data_info_password));
		inputPassword.setListener(new WidgetInputField.Listener() {

			@Override
			public void onEditText(WidgetInputField elem) {
				validatePassword(false);
			}



			@Override
			public void onBeginEditing(WidgetInputField elem) {
				elem.setAppearance(WidgetInputField.AppearancePreset.NEUTRAL);

				// The icon mirrors the current visibility: nothing for an empty field, REVEAL
				// while hidden, HIDE while shown, each bound to the listener that toggles it.
				if (TextUtils.isEmpty(elem.getInput()))
					elem.setIcon(WidgetInputField.IconPreset.NONE);
				else if (elem.getInputType() == WidgetInputField.InputTypePreset.HIDDEN_PASSWORD)
					elem.setIcon(WidgetInputField.IconPreset.REVEAL, getPasswordRevealListener());
				else
					elem.setIcon(WidgetInputField.IconPreset.HIDE, getPasswordHideListener());
			}



			@Override
			public void onEndEditing(WidgetInputField elem) {
				validatePassword(true);
			}



			@Override
			public void afterTextChanged(WidgetInputField elem) {

			}
		});

		// Promotion code
		inputPromotionCode.setInput(promotionCode);
		inputPromotionCode.setAppearance(WidgetInputField.AppearancePreset.INACTIVE);
		inputPromotionCode.setInputType(WidgetInputField.InputTypePreset.TEXT);
		inputPromotionCode.setOptional(true);
		inputPromotionCode.setCaption(context.getString(R.string.registration_personal_data_label_promotion_code));
		inputPromotionCode.setHint(context.getResources().getString(R.string.registration_personal_data_hint_promotion_code));
		inputPromotionCode.setInfo(context.getString(R.string.registration_personal_data_info_promotion_code));
		inputPromotionCode.setAction(WidgetInputField.KeyboardActionPreset.ACTION_DONE);
		// The keyboard's done action submits only while the submit button is enabled, and the
		// action is consumed either way.
		inputPromotionCode.setActionListener((v, actionId, event) -> {
			if (actionId == WidgetInputField.KeyboardActionPreset.ACTION_DONE.value) {
				if (buttonSubmit.isEnabled()) buttonSubmit.performClick();
				return true;
			}
			return false;
		});

		inputPromotionCode.setListener(new WidgetInputField.Listener() {

			@Override
			public void onEditText(WidgetInputField elem) {
				// Any edit invalidates the previous server answer and the pending debounce, so
				// only a check of the latest text can mark the code valid.
				promotionCodeResponse = null;
				validatePromotionCode(false);
				if (timer != null) timer.cancel();
			}



			@Override
			public void onBeginEditing(WidgetInputField elem) {
				elem.setInfo(context.getString(R.string.registration_personal_data_info_promotion_code));
				elem.setIcon(WidgetInputField.IconPreset.NONE);
				elem.setAppearance(WidgetInputField.AppearancePreset.NEUTRAL);
			}



			@Override
			public void onEndEditing(WidgetInputField elem) {
				validatePromotionCode(true);
			}



			@Override
			public void afterTextChanged(WidgetInputField elem) {
				// Each change schedules a check 1500 ms later; because onEditText cancels the
				// previous timer, only the last change in a burst of typing triggers a request.
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Timer tasks run on a background thread, so the check is posted back to
						// the UI thread, and skipped if no activity is present.
						if (activityAccessor.getCurrentActivity() == null) return;
						activityAccessor.getCurrentActivity().runOnUiThread(() -> validatePromotionCode(true));
					}
				}, PROMOTION_CODE_VALIDATION_DELAY);
			}
		});

		// A preset code is sent for checking immediately instead of waiting for the user to edit
		// it.
		if (! TextUtils.isEmpty(promotionCode)) validatePromotionCode(true);

		// Terms and conditions
		checkBoxTermsAndConditionsText.setText(
				textProvider.get(R.string.registration_personal_data_label_accept_terms_and_privacy).
						toSpannableString());
		checkBoxTermsAndConditionsText.setOnClickListener(v -> showTermsAndConditionsWebPage());

		// Toggling the terms box only re-evaluates the submit button; it has no validation of its
		// own.
		checkBoxTermsAndConditions.setOnCheckedChangeListener((buttonView, isChecked) -> validateForm());



		// Submit starts inactive until validateForm sees every input valid and the terms accepted.
		buttonSubmit.setDisplayMode(PanelWidgetButton.DisplayMode.INACTIVE_PRIMARY);
		buttonSubmit.setOnClickListener(view -> submit());

		buttonLogin.setOnClickListener(view -> showLoginPanel());

		// Set click listener to the root layout to clear focus and hide the keyboard when user clicks on root view
		root.setOnClickListener(view -> {
			// Clear the focus from inputs
			inputEmail.clearFocus();
			inputPassword.clearFocus();
			inputPromotionCode.clearFocus();

			// Hide the keyboard
			Util.hideKeyboard(activityAccessor.getCurrentActivity(), root);
		});
	}



	/**
	 * Submits the registration; the flow is gateway lookup, registration request, then the
	 * two-factor dialog, with every error path routed to showErrorMessage.
	 */
	private void submit() {

		if (!isUiBound()) return;
		// A second tap while a submission is pending is ignored.
		if (submitSubscription != null) return;

		buttonSubmit.setDisplayMode(PanelWidgetButton.DisplayMode.LOADING_PRIMARY);
		final String email = inputEmail.getInput();
		final String password = inputPassword.getInput();
		final String promotionCode = inputPromotionCode.getInput();
		// Location id from the verified promotion's linked location; null when no code was
		// verified or the code has no linked location.
		final Integer promotionLocationId =
				promotionCodeResponse != null && promotionCodeResponse.getLinkedLocation() != null
						? promotionCodeResponse.getLinkedLocation().getLocationId() : null;

		// Credentials are encoded and installed as basic authentication for API version 3 before
		// any request, and cleared again if the two-factor dialog is cancelled.
		String encodedCredentials = Util.encryptCredentials(email, password, activityAccessor.getCurrentActivity());

		ApiConfiguration.INSTANCE.setAuthentication(
				ApiConfiguration.ApiVersion.VERSION_3,
				Credential.AuthenticationType.BASIC,
				encodedCredentials
		);

		// Assigned to both fields in one statement so submitSubscription is set before any
		// callback can run and clear it.
		Disposable registrationSubscription = submitSubscription =
				getConfiguredPaymentGateway()
					.subscribe(res ->
						registrationController.submitRegistration(
								email,
								password,
								promotionCode,
								promotionLocationId,
								customer -> {
									// Registration succeeded and the account now needs the e-mail
									// code, so the button leaves its loading state and the dialog
									// takes over.
									buttonSubmit.setDisplayMode(PanelWidgetButton.DisplayMode.PRIMARY);
									TwoFactorAuthEmailDialog dialogTwoFactorAuthEmail =
											new TwoFactorAuthEmailDialog(email);
									// Cancelling verification drops the installed authentication
									// and closes the panel, leaving the user not logged in.
									dialogTwoFactorAuthEmail.setCancelCallback(() -> {
										ApiConfiguration.INSTANCE.clearAuthentication();
										new PanelFragment.EventClose().post();

										return null;
									});
									dialogTwoFactorAuthEmail.show(
											activityAccessor.getCurrentActivity().getSupportFragmentManager(),
											auth -> {
												// The auth user is serialised once and read back
												// twice, once as UserAccount and once as Person,
												// then the access token is attached before the user
												// is published.
												Gson userToJsonConverter = new Gson();
												String userJson = userToJsonConverter.toJson(auth.getUser());
												Gson jsonToUserConverter = new Gson();
												UserAccount user = jsonToUserConverter.fromJson(userJson, UserAccount.class);
												user.setPerson(jsonToUserConverter.fromJson(userJson, Person.class));
												user.setAccessTokenV4(auth.getAuth().getToken());
												onRegistrationStepSuccessful(user);

												return Unit.INSTANCE;
											},
											error -> {
												buttonSubmit.setDisplayMode(PanelWidgetButton.DisplayMode.INACTIVE_PRIMARY);
												showErrorMessage(error);

												return Unit.INSTANCE;
											}
									);

									// Once the dialog is up the submission counts as finished,
									// which re-enables form validation and promotion checks.
									if (submitSubscription != null) {
										submitSubscription.dispose();
										submitSubscription = null;
									}

									return Unit.INSTANCE;
								},
								registrationError -> {
									showErrorMessage(registrationError);

									return Unit.INSTANCE;
								}
						));

		// Added to the shared set so onDestroy can dispose the request chain.
		subscriptions.add(registrationSubscription);

		Util.hideKeyboard(activityAccessor.getCurrentActivity(), getRootView());
	}



	private void requestPromotionCodeValidation() {

		// No remote check starts while a submission runs, so a late answer cannot change the form
		// mid-submit.
		if (submitSubscription != null) return;

		enableLoading(true);
		String promotionCodeInput = inputPromotionCode.getInput();

		// The captured input is compared on return; if the user has typed since, isOutdated ends
		// the request and the answer is ignored.
		containerPromotionDetails.processPromotionCode(
				promotionCodeInput,
				promotionCodeResponse -> {
					if (isOutdated(promotionCodeInput)) return Unit.INSTANCE;
					onPromotionCodeValidationSuccessful(promotionCodeResponse);

					return Unit.INSTANCE;

				},
				promotionCodeError -> {
					if (isOutdated(promotionCodeInput)) return Unit.INSTANCE;
					onPromotionCodeValidationFailed(promotionCodeError);

					return Unit.INSTANCE;

				}
		);
	}



	/**
	 * Always emits true: on success the gateway is stored for the card step, and on error
	 * onErrorReturn emits true, so registration still proceeds and whatever gateway the provider
	 * already held decides the next panel.
	 */
	private Observable<Boolean> getConfiguredPaymentGateway() {
		return api.getPaymentGateway("Stripe")
				.map(gateway -> {
					CardPaymentRegistrationProvider.setCardPaymentRegistration(gateway);
					return true;
				})
				.onErrorReturn(error -> true);
	}



	/** Performs run-time validation of e-mail address. */
	private void validateEmail(boolean showInfo) {
		if (!isUiBound()) return;

		final String email = inputEmail.getInput();

		// An empty field shows no error but is left with its previous validity, so validateForm
		// keeps submit disabled only if the field was last marked invalid.
		if (TextUtils.isEmpty(email)) {
			inputEmail.setIcon(WidgetInputField.IconPreset.NONE);
			// With focus the field looks NEUTRAL, otherwise INACTIVE; the same rule is used for
			// every field in this class.
			inputEmail.setAppearance(inputEmail.hasFocus() ?
					WidgetInputField.AppearancePreset.NEUTRAL :
					WidgetInputField.AppearancePreset.INACTIVE);
			validateForm();

		} else {
			// Validity is always recorded, so the submit button tracks it even during quiet
			// keystroke checks.
			final boolean isValid = Validator.INSTANCE.isEmailValid(email);
			inputEmail.setValid(isValid);

			if (showInfo) {
				if (isValid) {
					inputEmail.setIcon(WidgetInputField.IconPreset.NONE);
					inputEmail.setAppearance(inputEmail.hasFocus() ?
							WidgetInputField.AppearancePreset.NEUTRAL :
							WidgetInputField.AppearancePreset.INACTIVE);

				} else {
					inputEmail.setIcon(WidgetInputField.IconPreset.ERROR);
					inputEmail.setAppearance(WidgetInputField.AppearancePreset.INVALID);
				}
			}

			validateForm();
		}
	}



	private void validatePassword(boolean showInfo) {
		if (!isUiBound()) return;

		String errorMessage = null;
		boolean isValid = true;
		final String password = inputPassword.getInput();

		if (TextUtils.isEmpty(password)) {
			inputPassword.setIcon(WidgetInputField.IconPreset.NONE);
			inputPassword.setAppearance(inputPassword.hasFocus() ?
					WidgetInputField.AppearancePreset.NEUTRAL :
					WidgetInputField.AppearancePreset.INACTIVE);
			validateForm();

		} else {
			// The reveal or hide icon is refreshed on every non-empty check so it stays bound to
			// the right toggle listener.
			if (inputPassword.getInputType() == WidgetInputField.InputTypePreset.HIDDEN_PASSWORD) {
				inputPassword.setIcon(
						WidgetInputField.IconPreset.REVEAL,
						getPasswordRevealListener());
			} else {
				inputPassword.setIcon(
						WidgetInputField.IconPreset.HIDE,
						getPasswordHideListener());
			}

			// For example, "abc12345" (8 characters) passes and "abc1234" (7) fails with the
			// length message.
			if (password.length() < PASSWORD_MIN_LENGTH ||
					password.length() > PASSWORD_MAX_LENGTH) {
				isValid = false;
				errorMessage = context.getResources().
						getString(R.string.registration_personal_data_error_password_length);
			}
			inputPassword.setValid(isValid);

			// Only when editing ends is a failure made visible, with the error icon, invalid
			// appearance and length message.
			if (showInfo) {
				if (isValid) {
					if (inputPassword.getInputType() == WidgetInputField.InputTypePreset.HIDDEN_PASSWORD) {
						inputPassword.setIcon(
								WidgetInputField.IconPreset.REVEAL,
								getPasswordRevealListener());
					} else {
						inputPassword.setIcon(
								WidgetInputField.IconPreset.HIDE,
								getPasswordHideListener());
					}
					inputPassword.setAppearance(inputPassword.hasFocus() ?
							WidgetInputField.AppearancePreset.NEUTRAL :
							WidgetInputField.AppearancePreset.INACTIVE);

				} else {
					inputPassword.setIcon(WidgetInputField.IconPreset.ERROR);
					inputPassword.setAppearance(WidgetInputField.AppearancePreset.INVALID);
					inputPassword.setInfo(errorMessage);
				}
			}

			validateForm();
		}
	}



	/**
	 * Empty code or a running submission resets the field to its neutral state; otherwise the code
	 * is marked invalid until a server answer confirms it.
	 */
	private void validatePromotionCode(boolean showInfo) {
		if (!isUiBound()) return;

		if (TextUtils.isEmpty(inputPromotionCode.getInput()) || submitSubscription != null) {
			// The details panel is kept open during a submission so the verified promotion stays
			// shown.
			if (submitSubscription == null) {
				containerPromotionDetails.closeView();
			}

			if (TextUtils.isEmpty(inputPromotionCode.getInput())) {
				inputPromotionCode.setIcon(WidgetInputField.IconPreset.NONE);

			} else if (submitSubscription != null) {
				// During a submission a non-empty code was already accepted, so it keeps the valid
				// icon.
				inputPromotionCode.setIcon(WidgetInputField.IconPreset.VALID);
			}

			inputPromotionCode.setAppearance(inputPromotionCode.hasFocus() ?
					WidgetInputField.AppearancePreset.NEUTRAL :
					WidgetInputField.AppearancePreset.INACTIVE);
			inputPromotionCode.setInfo(context.getString(
					R.string.registration_personal_data_info_promotion_code));
			validateForm();

		} else {
			// Marked invalid first so submit stays disabled while the remote check is pending.
			inputPromotionCode.setValid(false);
			validateForm();

			// Keystroke checks only disable submit; the request is sent when editing ends or the
			// debounce timer fires.
			if (showInfo) requestPromotionCodeValidation();
		}
	}


	/** Updates form UI reflecting the fact if all input data is fulfilled. */
	private void validateForm() {

		if (!isUiBound()) return;
		// Skipped during a submission so the LOADING_PRIMARY mode set by submit is not
		// overwritten.
		if (submitSubscription != null) return;

		boolean isValid =
				inputEmail.isValid() && inputPassword.isValid() &&
				inputPromotionCode.isValid() && checkBoxTermsAndConditions.isChecked();

		buttonSubmit.setDisplayMode(
			isValid? PanelWidgetButton.DisplayMode.PRIMARY :
				PanelWidgetButton.DisplayMode.INACTIVE_PRIMARY);
	}



	/** Returns a listener which hides the password when attached to the icon of password field*/
	private View.OnClickListener getPasswordHideListener() {
		// Hide and reveal listeners hand the icon to each other, so each tap flips between hidden
		// and visible input.
		return v -> {
			if (isUiBound()) {
				inputPassword.setIcon(WidgetInputField.IconPreset.REVEAL, getPasswordRevealListener());
				inputPassword.setInputType(WidgetInputField.InputTypePreset.HIDDEN_PASSWORD);
			}
		};
	}



	/** Returns a listener which reveals the password when attached to the icon of password field*/
	private View.OnClickListener getPasswordRevealListener() {
		return v -> {
			if (isUiBound()) {
				inputPassword.setIcon(WidgetInputField.IconPreset.HIDE, getPasswordHideListener());
				inputPassword.setInputType(WidgetInputField.InputTypePreset.VISIBLE_PASSWORD);
			}
		};
	}



	private void onRegistrationStepSuccessful(UserAccount user) {
		// The login panel is removed from the stack before the logged-in event, so the user cannot
		// go back to it.
		closeUnderPanels();
		new UserDataProvider.UserLogInEvent(user).post();
		userDataProvider.setCurrentUser(user);

		// Clears the in-flight marker in case the dialog path left it set.
		if (submitSubscription != null) {
			submitSubscription.dispose();
			submitSubscription = null;
		}

		// A stored payment gateway leads to the card entry step; without one, registration ends
		// with the success panel.
		if (CardPaymentRegistrationProvider.getCardPaymentRegistration() != null) {
			showCardRegistrationPanel();
		} else {
			showRegistrationSuccessfulPanel();
		}
	}



	/** True, with the request finished, when the field no longer holds the code that was checked. */
	private boolean isOutdated(String promotionCodeInput) {
		// Outdated answers still finish the request, so the loading indicator is hidden and the
		// submit button re-evaluated.
		if (isUiBound() && !TextUtils.equals(promotionCodeInput, inputPromotionCode.getInput())) {
			onPromotionCodeValidationRequestFinished();
			return true;
		}
		return false;
	}



	private void onPromotionCodeValidationRequestFinished() {
		if (isUiBound()) {
			enableLoading(false);
			validateForm();
		}
	}



	private void onPromotionCodeValidationSuccessful(PromotionCode promotionCodeResponse) {
		// Stored even if the UI is gone, because submit reads the linked location from it.
		this.promotionCodeResponse = promotionCodeResponse;
		if (isUiBound()) {
			if (promotionCodeResponse != null) {
				boolean isValid = promotionCodeResponse.getValid();

				inputPromotionCode.setValid(isValid);
				if (isValid) {

					final List<Plan> plans = promotionCodeResponse.getPlans();
					// A valid code with no plans gives plan null, which is then reported as an
					// invalid code although the server accepted it.
					final Plan plan = plans.size() > 0 ? plans.get(0) : null;
					final String promotionMessage = plan != null ? plan.getPlanDescription() : null;

					inputPromotionCode.setIcon(WidgetInputField.IconPreset.VALID);
					inputPromotionCode.setAppearance(inputPromotionCode.hasFocus() ?
							WidgetInputField.AppearancePreset.NEUTRAL :
							WidgetInputField.AppearancePreset.INACTIVE);
					// The first plan's description replaces the default hint as the field's info
					// text.
					inputPromotionCode.setInfo(promotionMessage);

					if (plan == null) {
						containerPromotionDetails.closeView();
						inputPromoCodeError(context.getResources().
								getString(R.string.registration_personal_data_error_promotion_code_invalid));
					} else {
						// Posted so the scroll happens after the details view has laid out,
						// bringing it into view below the password field, if the panel still shows.
						containerPromotionDetails.post(() -> {
							if (isUiBound()) containerContent.smoothScrollTo(0, inputPassword.getBottom());
						});
					}

				} else {
					// Invalid promotion code
					containerPromotionDetails.closeView();

					final String error = context.getResources().
							getString(R.string.registration_personal_data_error_promotion_code_invalid);
					inputPromoCodeError(error);
				}
			}
		}

		// Runs on every path, hiding the loader and re-evaluating submit after the field's
		// validity changed.
		onPromotionCodeValidationRequestFinished();
	}

	/**
	 * Marks the promotion field invalid and shows the given text as its error message.
	 */
	private void inputPromoCodeError(String error) {
		inputPromotionCode.setValid(false);
		inputPromotionCode.setIcon(WidgetInputField.IconPreset.ERROR);
		inputPromotionCode.setAppearance(WidgetInputField.AppearancePreset.INVALID);
		inputPromotionCode.setInfo(error);
	}



	private void onPromotionCodeValidationFailed(FleetError promotionCodeError) {
		if (isUiBound()) {
			// The backend's error message is logged and shown on the field itself.
			final String error = promotionCodeError.getMessage();
			Timber.e(error);
			inputPromoCodeError(error);

			enableLoading(false);
		}

		onPromotionCodeValidationRequestFinished();
	}



	private void closeUnderPanels() {
		// Asks the panel host to drop any login panel underneath this one.
		new PanelFragment.EventRemovePanel(PanelControllerLogin.class).post();
	}



	private void enableLoading(boolean isEnabled) {
		if (isUiBound()) loadingIndicator.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	}



	private void showLoginPanel() {
		userDataProvider.setInRegistrationProcess(false);
		new PanelFragment.EventShow(new PanelControllerLogin()).post();
	}



	private void showCardRegistrationPanel() {
		new PanelFragment.EventShow(new PanelControllerRegistrationCardData()).post();
	}



	private void showRegistrationSuccessfulPanel() {
		new PanelFragment.EventShow(new PanelControllerRegistrationSuccessful()).post();
	}



	private void showTermsAndConditionsWebPage() {
		new PanelFragment.EventShow(
				new PanelControllerWeb(PanelControllerWeb.Destination.REGISTRATION_TERMS_OF_SERVICE))
					.post();
	}



	private void showErrorMessage(FleetError error) {
		// Field errors go next to the matching inputs; any other failure shows a generic toast.
		if (error.getFieldError() != null)
			highlightErrorFields(error.getFieldError());
		else
			Toast.makeText(
					context,
					context.getResources().getString(R.string.registration_error_submit_request),
					Toast.LENGTH_LONG).show();

		// Clearing the marker allows a new submit once the user has corrected the input.
		if (submitSubscription != null) {
			submitSubscription.dispose();
			submitSubscription = null;
		}

		// Submit stays inactive after an error until the next validation re-enables it.
		if (isUiBound())
			buttonSubmit.setDisplayMode(PanelWidgetButton.DisplayMode.INACTIVE_PRIMARY);
	}



	private void highlightErrorFields(Map<String, String> errorDescription) {
		if (!isUiBound()) return;

		// For example, {"email": "already used"} marks only the e-mail field and shows "already
		// used"; unknown keys and null messages are skipped.
		for (Map.Entry<String, String> entry : errorDescription.entrySet()) {
			String key = entry.getKey();
			WidgetInputField inputField = null;

			switch (key) {
				case BACKEND_FIELD_EMAIL:
					inputField = inputEmail;
					break;
				case BACKEND_FIELD_PASSWORD:
					inputField = inputPassword;
					break;
				case BACKEND_FIELD_PROMOTION_CODE:
					inputField = inputPromotionCode;
					break;
			}

			String info = entry.getValue();

			if (inputField != null && info != null) {
				inputField.setInfo(info);
				inputField.setIcon(WidgetInputField.IconPreset.ERROR);
				inputField.setAppearance(WidgetInputField.AppearancePreset.INVALID);
			}
		}
	}



	// ||--------------------------------------------------------------------------------------||
	// ||          INJECTED DEPENDENCIES                                                       ||
	// ||--------------------------------------------------------------------------------------||
	@Inject
	protected Context context;
	@Inject
	protected ActivityAccessor activityAccessor;
	@Inject
	protected RegistrationController registrationController;
	@Inject
	protected UserDataProvider userDataProvider;
	@Inject
	protected TextProvider textProvider;



	// ||--------------------------------------------------------------------------------------||
	// ||          INTERNAL CLASSES                                                            ||
	// ||--------------------------------------------------------------------------------------||
	private class FormData {

		private String email;
		private String password;
		private String promotionCode;
		private boolean termsAndConditionsAccepted;

		/**
		 * Guards restoreData so a first onCreate does not overwrite the fields with nulls.
		 */
		private boolean dataSaved;


		private void saveData() {
			email = inputEmail.getInput();
			password = inputPassword.getInput();
			promotionCode = inputPromotionCode.getInput();

			termsAndConditionsAccepted = checkBoxTermsAndConditions.isChecked();

			dataSaved = true;
		}



		private void restoreData() {
			if (!dataSaved) return;

			inputEmail.setInput(email);
			inputPassword.setInput(password);
			inputPromotionCode.setInput(promotionCode);

			checkBoxTermsAndConditions.setChecked(termsAndConditionsAccepted);

			// Restored fields are validated with messages shown, and a restored promotion code is
			// checked remotely again.
			validateEmail(true);
			validatePassword(true);
			validatePromotionCode(true);
		}
	}
}
