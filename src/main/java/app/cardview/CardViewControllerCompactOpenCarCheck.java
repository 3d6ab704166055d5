/*
 * Card in the open-car sequence that lists the before-open questions, payment-profile and
 * damage-report buttons, and a swipe slider. A swipe runs checks in a fixed chain: distance to the
 * vehicle, the incentive-territories dialog, an add-on upselling prompt, and a vehicle status
 * report with photos, then requestNext. Each step either calls the next one or resets the slider,
 * which stops the chain. The slider is enabled only while every question has a valid answer;
 * answer changes reach it through a BehaviorSubject that replays the slider once it exists. The
 * controller registers on the event bus in its constructor and unregisters in onDestroy; a failed
 * OpenCar response resets the slider.
 */
package app.cardview;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.common.CameraHandler;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.responses.CarReservationHandlingResponse;
import app.controller.vehicle.VehicleController;
import app.global.LocationDataProvider;
import app.handler.DamageReportHandler;
import app.injection.ApplicationModule;
import app.model.Questionnaire;
import app.panelview.PanelControllerDamageList;
import app.panelview.PanelControllerVehicleStatusReport;
import app.panelview.PanelFragment;
import app.panelview.PanelWidgetButton;
import app.vehicle.VehicleBase;
import app.vehicle.dto.VehicleDTO;
import app.view.InfoPrompt;
import app.view.SupportPromptHandler;

import com.sysarel.businesscomponents.territories.component.TerritoriesValueDialog;
import com.sysarel.businesscomponents.territories.data.TriggerType;
import com.sysarel.businesscomponents.territories.dto.TerritoriesDto;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryItemInfo;
import com.sysarel.customcomponents.extension.ContextKt;
import com.sysarel.customcomponents.extension.ViewKt;
import com.sysarel.fleetapi.model.Addon;
import com.sysarel.fleetapi.repository.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CardViewControllerCompactOpenCarCheck extends CardViewControllerBaseSequenceable
		implements CardWidgetQuestionnaireItem.Listener, CardWidgetSettingsButton.Listener {
	// fallback returned by getStringIdentifier when no matching string resource exists
	private static final String BACKEND_NO_RESOURCE_FOUND = "<empty>";

	@Inject
	protected VehicleController vehicleController;

	@Inject
	protected LocationDataProvider locationDataProvider;

	/**
	 * Holds the vehicle fetch and the questionnaire subscriptions; cleared in onDestroy.
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();

	/**
	 * Answer changes that come before the slider exists subscribe and wait; they run as soon as
	 * onCreateDisplayItems publishes the slider.
	 */
	private BehaviorSubject<CardWidgetSwipeButton> continueButtonPublishSubject = BehaviorSubject.create();

	private Questionnaire questionnaire;
	private CardWidgetSwipeButton continueButton;
	/**
	 * The card container, used as the anchor for alerts and passed into the territories request.
	 */
	private View view;

	public CardViewControllerCompactOpenCarCheck(CardFragment view, CardViewModel model, CardFragment.NavigationStackItem stackItem) {
		super(view, model, stackItem);

		view.setHeaderEnabled(true);
		view.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);

		// Fills vehicleController and locationDataProvider before any check can use them.
		ApplicationModule.getComponent().inject(this);

		questionnaire = model.getBeforeOpenCarQuestions();

		// Needed for onEventReservationHandlingResponse to receive responses.
		bus.register(this);

		this.view = view.cardContainer;
	}

	@Override
	protected void onCreateDisplayItems(CardViewControllerBase.CardContentComposer contentComposer) {
		applySequenceControls(contentComposer);

		contentComposer.addScrollView(scrollView -> {

			scrollView.addWidget(contentComposer.createSplitView(splitView -> {
				splitView.setItem(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_NAME), 0);
				splitView.setItem(CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_TYPE), 1);
			}));

			for (Questionnaire.Question question : questionnaire.getQuestions()) {
				// One widget per question, each reporting answer changes back through
				// onChangedAnswer.
				scrollView.addWidget(CardWidgetQuestionnaireItem.createView(context, question, this));
			}

			if (context.getResources().getBoolean(R.bool.config_card_payment_profiles_widget_enabled)) {
				CardWidgetSettingsButton paymentProfileButton =
						CardWidgetSettingsButton.createView(context, model, CardWidgetSettingsButton.Mode.BILLING_ADDRESS, this);
				paymentProfileButton.setEditCaption(R.string.card_widget_payment_profile_button_change);
				scrollView.addWidget(paymentProfileButton);
			}

			CardWidgetSettingsButton reportDamageButton =
					CardWidgetSettingsButton.createView(context, model, CardWidgetSettingsButton.Mode.DAMAGE_REPORT, this);

			// The caption changes only when the vehicle has no recorded damages.
			if (model.getDamageList().size() == 0) {
				reportDamageButton.setEditCaption(R.string.card_widget_damages_button_report_damage);
			}
			scrollView.addWidget(reportDamageButton);

		});

		continueButton = CardWidgetSwipeButton.createView(context);
		continueButton.setListener(this::onClickNext);
		continueButton.setThumbIcon(R.drawable.icon_vehicle_lock_primary);
		continueButton.setEnabledCaption(context.getResources().getString(R.string.card_open_vehicle_slider_open));

		contentComposer.addWidget(continueButton);
		// Publishes the slider to any pending and later answer-change subscriptions.
		continueButtonPublishSubject.onNext(continueButton);

		// Both open URLs are monitored, so either request shows activity.
		getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_car_open);
		getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_car_quick_open);
	}

	private void onClickNext(CardWidgetSwipeButton button) {
		checkVehicleOpenDistance();
	}

	private void checkVehicleOpenDistance() {
		// With the check enabled and the vehicle farther than the configured meters, a popup
		// shows, the slider resets and the chain stops.
		if (config.isVehicleOpenDistanceCheck() && !locationDataProvider.isWithinReach(model.getVehicleBase(),
				config.openVehicleDistanceCheckMeters())) {
			showNotInReachPopup();
			continueButton.reset();
		} else {
			checkIncentiveTerritories();
		}

	}

	private void checkIncentiveTerritories() {
		// The dialog needs the reservation vehicle's position and a current activity; without
		// either, the chain skips to the add-on check.
		if (model.getCreateReservationModel().vehicleBase != null &&
				model.getCreateReservationModel().vehicleBase.getPosition() != null && activityAccessor.getCurrentActivity() != null) {
			TerritoriesValueDialog territoriesValueDialog = new TerritoriesValueDialog(activityAccessor.getCurrentActivity());
			FrameLayout layout = activityAccessor.getCurrentActivity().findViewById(android.R.id.content);
			// Added to the activity's content frame so it overlays the screen; each callback below
			// removes it again.
			layout.addView(territoriesValueDialog);
			territoriesValueDialog.showValueDialogIfIsInArea(new TerritoriesDto(model.getCreateReservationModel().vehicleBase.getPosition(), TriggerType.START_RENTAL, "",
					this.view), () -> {
				territoriesValueDialog.hideDialog();
				layout.removeView(territoriesValueDialog);
				checkAddOns();
				return Unit.INSTANCE;
			}, () -> {
				layout.removeView(territoriesValueDialog);
				checkAddOns();
				return Unit.INSTANCE;
			}, () -> {
				layout.removeView(territoriesValueDialog);
				continueButton.reset();
				return Unit.INSTANCE;
			});
		} else {
			checkAddOns();
		}
	}

	private void checkAddOns() {
		// Upselling runs only when this resource flag is set; otherwise the status-report check
		// follows directly.
		if (context.getResources().getBoolean(R.bool.feature_simple_upselling)) {
			VehicleController.VehicleRequestParams vehicleRequestParams =
					new VehicleController.VehicleRequestParams(true, true);

			// A fetch error is logged, an error alert is shown and the slider is reset. No later
			// check runs.
			compositeDisposable.add(vehicleController.getVehicleById(model.getVehicleBase().getVehicleId(), vehicleRequestParams)
					.subscribe(fetchedVehicle -> {
								onVehicleFetch(fetchedVehicle, continueButton);
							},
							e -> {
								Timber.e(e);
								if (continueButton != null) {
									continueButton.reset();
								}
								ViewKt.showAlert(view,
										context.getString(R.string.default_error_title),
										context.getString(R.string.default_error_message),
										new Pair<String, Function1<DialogInterface, Unit>>(context.getString(R.string.default_alert_button_continue), dialog -> Unit.INSTANCE));
							}));
		} else {
			checkVehicleStatusReport();
		}
	}

	private void onVehicleFetch(VehicleBase vehicle, CardWidgetSwipeButton continueButton) {
		List<Addon> vehicleAddonList = vehicle.getFleetAddons();
		// Only the first add-on is offered: its price fills the message and it alone is stored if
		// accepted.
		if (vehicleAddonList != null && vehicleAddonList.size() != 0) {
			AppCompatActivity activity = activityAccessor.getCurrentActivity();
			// With no activity to host the prompt, the slider resets and the chain stops.
			if (activity == null) {
				continueButton.reset();
				return;
			}

			String upsellingMessage = textProvider.get(R.string.card_open_vehicle_alert_upselling_message).setPrice(vehicleAddonList
					.get(0).getPrice()).toString();

			String upsellingTitle =
					context.getResources().getString(R.string.card_open_vehicle_alert_upselling_title);

			new InfoPrompt.Builder(activity,
					upsellingTitle,
					upsellingMessage)
					.setPrimaryAction(R.string.card_open_vehicle_alert_upselling_button_yes, (dialog -> {
						// A one-element set holding the first add-on, built as an anonymous
						// HashSet subclass.
						model.getBeforeOpenCarModel().setFleetAddons(new HashSet<Addon>(){{
							add(vehicleAddonList.get(0));
						}});

						dialog.dismiss();
						checkVehicleStatusReport();
					}))
					.setSecondaryAction(R.string.card_open_vehicle_alert_upselling_button_no, (dialog -> {
						dialog.dismiss();
						checkVehicleStatusReport();
					}))
					.setPrimaryActionDisplayMode(PanelWidgetButton.DisplayMode.EXTRA)
					.setOnDismiss(dialog -> {
						dialog.dismiss();
						continueButton.reset();
					})
					.create()
					.show();
		} else {
			checkVehicleStatusReport();
		}
	}

	private void disposeFetchVehicleSubscription() {
		// clear() disposes the current subscriptions and leaves the container usable.
		if (compositeDisposable != null) {
			compositeDisposable.clear();
		}
	}

	private void checkVehicleStatusReport() {
		// The report runs only when enabled, with a known vehicle in the RESERVED state; otherwise
		// the sequence moves on at once.
		if (config.isVehicleStatusReportBeforeRentalEnabled() &&
				model.getVehicleBase() != null &&
				model.getVehicleBase().getReservationState() == VehicleDTO.ReservationState.RESERVATION_STATE_RESERVED) {
			PanelControllerVehicleStatusReport panel = new PanelControllerVehicleStatusReport(buildSummaryInfo(),
					true,
					config.vehicleStatusReportBeforeRentalTotalPictures(),
					() -> {
						requestNext();
						return Unit.INSTANCE;
					},
					success -> {
						if (success && continueButton != null) {
							continueButton.reset();
						} else {
							new CardFragment.EventClose().post();
						}

						return Unit.INSTANCE;
					});


			try {
				// requireNonNull throws when no activity is current; the catch below logs it and
				// shows an alert, and the panel is not shown.
				CameraHandler.INSTANCE.openCamera(Objects.requireNonNull(activityAccessor.getCurrentActivity()),
						panel.getCameraMediaList(),
						imagePathList -> {
							// Photos taken with the camera are handed to the panel.
							panel.setPictures(imagePathList);
							return Unit.INSTANCE;
						});
				(new PanelFragment.EventShow(panel)).post();
			} catch (NullPointerException e) {
				Timber.e("Activity seems to be null. \n" + e.getMessage());
				ViewKt.showAlert(view,
						context.getString(R.string.default_error_title),
						context.getString(R.string.default_error_message),
						new Pair<String, Function1<DialogInterface, Unit>>(context.getString(R.string.default_alert_button_continue), dialog -> Unit.INSTANCE));
			}
		} else {
			requestNext();
		}
	}

	private SummaryInfo buildSummaryInfo() {
		LatLng userLocation = locationDataProvider.getUserPosition() != null ?
				new LatLng(locationDataProvider.getUserPosition().latitude,
						locationDataProvider.getUserPosition().longitude) : null;

		List<SummaryItemInfo> itemInfoList = new ArrayList<>();
		String vehicleReportTitlePrefix =
				context.getResources().getString(R.string.vehicle_status_report_before_rental_title_prefix);

		String vehicleReportSubtitlePrefix = context.getResources().getString(R.string.vehicle_status_report_before_rental_subtitle_prefix);

		String vehicleReportHintPrefix = context.getResources().getString(R.string.vehicle_status_report_before_rental_hint_prefix);

		// id is raised at the top of the body, so the items run 1 to N; with N = 3 the keys end in
		// 1, 2 and 3.
		for (int id = 0; id < config.vehicleStatusReportBeforeRentalTotalPictures();) {
			id++;
			String vehicleReportTitle = vehicleReportTitlePrefix + id;
			String vehicleReportSubtitle = vehicleReportSubtitlePrefix + id;
			String vehicleReportHint = vehicleReportHintPrefix + id;

			String backendStringTitle = ContextKt.getStringIdentifier(context, vehicleReportTitle, BACKEND_NO_RESOURCE_FOUND);
			String backendStringSubtitle = ContextKt.getStringIdentifier(context, vehicleReportSubtitle, BACKEND_NO_RESOURCE_FOUND);
			String backendStringHint = ContextKt.getStringIdentifier(context, vehicleReportHint, BACKEND_NO_RESOURCE_FOUND);
			// An item is kept only when its title, subtitle and hint all resolve, so ids can skip
			// numbers, for example 1 and 3.
			if (!backendStringTitle.equals(BACKEND_NO_RESOURCE_FOUND) &&
					!backendStringSubtitle.equals(BACKEND_NO_RESOURCE_FOUND) &&
					!backendStringHint.equals(BACKEND_NO_RESOURCE_FOUND)) {
				itemInfoList.add(new SummaryItemInfo(id, backendStringTitle, backendStringSubtitle, backendStringHint, null));
			}
		}

		// userLocation may be null, but the current user, reservation and vehicle must all be
		// present here.
		return new SummaryInfo(currentUserViewModel.getCurrentUser().getUserId(),
				userLocation,
				model.getCurrentReservation().getId(),
				model.getVehicleBase().getVehicleId(),
				itemInfoList);
	}

	@Override
	public void onClick(CardWidgetSettingsButton source, CardWidgetSettingsButton.Mode mode) {
		switch (mode) {
			case BILLING_ADDRESS:
				requestNavigationPush(CardViewControllerReservationBillingAddress.class);
				break;
			case DAMAGE_REPORT:

				// With no damages and the damage-report feature off, a support prompt replaces the
				// damage list.
				if(model.getDamageList().size() == 0 && !context.getResources().getBoolean(R.bool.feature_damage_report)) {
					new SupportPromptHandler().show();
				} else {
					PanelControllerDamageList damageListPanel = (new PanelControllerDamageList(
							new DamageReportHandler(model.getVehicleBase(),
									currentUserViewModel.getCurrentUser())));

					(new PanelFragment.EventShow(damageListPanel)).post();
				}
				break;
		}
	}

	@Override
	public void onChangedAnswer(CardWidgetQuestionnaireItem source) {
		// Each answer change adds a subscription; the subject replays the current slider, so the
		// slider state is recomputed once per change. The slider is updated on the main thread
		// because it is a view.
		compositeDisposable.add(continueButtonPublishSubject
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(item -> {
					boolean allQuestionsAnswered = questionnaire.isAllAnsweredValid();
					if (!allQuestionsAnswered) {
						// The rationale is shown only while some answer is missing or invalid.
						continueButton.setDisabledCaption(questionnaire.getErrorRationale());
					}
					continueButton.setEnabled(allQuestionsAnswered);
				}, e -> Timber.e(e)));
	}

	@Override
	public void onDestroy() {
		// Nulled first; the add-on error path and the status-report callback check for null.
		continueButton = null;
		// Disposes a pending vehicle fetch so onVehicleFetch does not run after destroy.
		disposeFetchVehicleSubscription();
		bus.unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReservationHandlingResponse(CarReservationHandlingResponse response) {
		// Only a failed OpenCar response resets the slider, so the user can swipe again.
		if (response.requestType == CarReservationHandlingRequest.CarReservationHandlingType.OpenCar &&
				!response.didSucceed()) {
			continueButton.reset();
		}
	}

}
