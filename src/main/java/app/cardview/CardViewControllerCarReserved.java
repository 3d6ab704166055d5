/*
 * Shows the card for a held reservation: vehicle name and type tallies, a reservation countdown,
 * the vehicle location, and a cancel and an open button side by side. Cancel pushes the end-check
 * controller. Open resets the before-open questionnaire, runs the open-car controller sequence and
 * gives requestOpen as its final callback; requestOpen asks ReservationHandler to open the car.
 * Recurrent model updates start when the card has appeared and stop on destroy. A reservation-time
 * event with no current reservation closes the card. A right floating button for hardware actions
 * is wired only when the vehicle supports greet and the config enables multiple hardware buttons.
 */
package app.cardview;

import app.R;
import app.handler.ReservationHandler;
import app.model.UserAccount;

import com.sysarel.businesscomponents.bottomsheet.HardwareActionsBottomSheet;
import com.sysarel.businesscomponents.bottomsheet.HardwareActionsConfig;

import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardViewControllerCarReserved extends CardViewControllerBase {

	/**
	 * Fragment tag passed to show() when the hardware-actions bottom sheet is opened.
	 */
	private String hardwareActionTag = "hardware_actions_car_reserved";

	public CardViewControllerCarReserved(CardFragment view, CardViewModel model) {
		super(view, model);

		view.setHeaderEnabled(true);

		// Runs after super(), so the model and hardwareActionsConfig are already available to the
		// setup.
		setupFloatingButtons(view);
	}

	@Override
	protected void onCreateDisplayItems(CardViewControllerBase.CardContentComposer contentComposer) {
		contentComposer.addScrollView(scrollView -> {

			scrollView.addWidget(contentComposer.createSplitView(splitView -> {
				splitView.setItem(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_NAME), 0);
				splitView.setItem(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_TYPE), 1);
			}));

			scrollView.addWidget(CardWidgetReservationCountDown.createView(context, model));

			scrollView.addWidget(CardWidgetLocation.createView(context, model.getVehicleBase(), true));

			CardWidgetButton openCarButton = CardWidgetButton.createView(context);
			openCarButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
			openCarButton.setCaption(R.string.card_reservation_countdown_button_next);
			// Taps go through onOpenButtonClicked, which ignores them while the controller is
			// disabled.
			openCarButton.setOnClickListener(view -> onOpenButtonClicked());

			CardWidgetButton cancelButton = CardWidgetButton.createView(context);
			cancelButton.setCaption(textProvider.getStr(R.string.card_reservation_countdown_button_cancel));
			cancelButton.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);
			cancelButton.setOnClickListener(view -> {
				requestNavigationPush(CardViewControllerReservationEndCheck.class);
			});

			// Cancel is added first, so it sits before the open button in the split view.
			scrollView.addWidget(contentComposer.createSplitView(splitView -> {
				splitView.addWidget(cancelButton);
				splitView.addWidget(openCarButton);
			}));

		});
	}

	@Override
	protected void onFinishAppearing() {
		// The reservation is refreshed while it is held, so an expiry is noticed.
		model.startRecurrentUpdates();
	}

	@Override
	protected void onDestroy() {
		// Pairs with startRecurrentUpdates in onFinishAppearing.
		model.stopRecurrentUpdates();
	}

	private void setupFloatingButtons(CardFragment view) {
		// Disabled first and re-enabled below only when all three conditions hold, so otherwise
		// the button stays off.
		view.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
		// Set whether or not the button is shown.
		hardwareActionsConfig.setReservationState(HardwareActionsConfig.ReservationState.PRE_RESERVATION);

		if (model.getVehicleBase() != null &&
				model.getVehicleBase().isGreetSupported() &&
				hardwareActionsConfig.isMultipleHardwareButtonEnabled()) {
			view.setFloatingButtonEnabled(CardFragment.FloatingButtonPosition.RIGHT).setOnClickListener(v -> {
				final UserAccount user = currentUserViewModel.getCurrentUser();
				// The sheet needs a real reservation id, so a tap with no user, or with a null or
				// zero id, does nothing.
				if (user == null || user.getReservationId() == null || user.getReservationId().intValue() == 0) {
					return;
				}
				new HardwareActionsBottomSheet(hardwareActionsConfig, user.getUserId(),
						user.getReservationId().intValue())
						.show((activityAccessor.getCurrentActivity()).getSupportFragmentManager(), hardwareActionTag);
			});
		}
	}

	private void onOpenButtonClicked() {
		if (!isEnabled()) {
			return;
		}

		// Clears earlier answers, so the check cards in the sequence start from an empty form.
		model.getBeforeOpenCarQuestions().resetForm();

		requestNavigationSequence(model.getControllerSequenceInitiateOpenCar(), () -> {
			requestOpen();
		});
	}

	private void requestOpen() {
		onActivityStateChanged(true);
		// requireNonNull throws if no activity is current. On failure the card navigates back. Any
		// non-null response, success or not, is posted on the bus so subscribers can react.
		ReservationHandler.INSTANCE.openCar(Objects.requireNonNull(activityAccessor.getCurrentActivity()), model.getBeforeOpenCarModel(), false, (success, response) -> {
			if (!success) {
				requestNavigationBack();
			}

			if (response != null) {
				bus.post(response);
			}

			// The Kotlin callback type needs a Unit return.
			return Unit.INSTANCE;
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTimeChanged(CardViewModel.EventReservationTimeChanged e) {
		// Once the model holds no current reservation, the card closes itself.
		if (e.model.getCurrentReservation() == null) {
			requestNavigationClose();
		}
	}
}
