/*
 * Builds the card shown while a rented vehicle is open: tallies for name, type, fuel and driven
 * time, optional safety instructions and fuel PIN, a park/unpark button and a swipe slider that
 * ends the rental. Parking and ending go through checkIfVehicleIsInTerritory, which adds a
 * territories dialog to the activity's content view; two of its callbacks hide the dialog and run
 * the deferred action, and the third resets the end slider. onCreate runs the after-open sequence
 * once per reservation id recorded in shared preferences, onFinishAppearing starts the model's
 * recurring updates and onDestroy stops them and drops the button references. The right floating
 * button opens a hardware-actions sheet when the config allows multiple hardware buttons.
 */
package app.cardview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.R;
import app.communication.requests.BackendNotificationRequest;
import app.communication.requests.CarReservationHandlingRequest;
import app.model.Reservation;
import app.model.UserAccount;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;
import app.vehicle.VehicleBase;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.businesscomponents.bottomsheet.HardwareActionsBottomSheet;
import com.sysarel.businesscomponents.bottomsheet.HardwareActionsConfig;
import com.sysarel.businesscomponents.territories.component.TerritoriesValueDialog;
import com.sysarel.businesscomponents.territories.data.TriggerType;
import com.sysarel.businesscomponents.territories.dto.TerritoriesDto;

import kotlin.Unit;

public class CardViewControllerCarOpen extends CardViewControllerBase {
  private CardWidgetSafetyInstructions buttonSafetyInstructions;
  /**
   * Held as fields so onInterfaceAccessChanged can toggle them and the territory callback can
   * reset the slider; onDestroy sets both to null, hence the null checks.
   */
  private CardWidgetButton buttonPark;
  private CardWidgetSwipeButton buttonEnd;
  /**
   * The card container, handed to TerritoriesDto when the territory check runs.
   */
  private View view;

  /**
   * Fragment tag used when showing the hardware-actions sheet.
   */
  private String hardwareActionTag = "hardware_actions_car_open";

  /**
   * Deferred work run after the territory dialog is hidden.
   */
  private interface ActionInterface{
    void responseAction();
  }

  public CardViewControllerCarOpen(CardFragment fragment, CardViewModel model) {
    super(fragment, model);

    fragment.setHeaderEnabled(true);
    // Configures the right floating button for the open-car state.
    setupFloatingButtons(fragment);
    view = fragment.cardContainer;
  }

  @Override
  protected void onCreateDisplayItems(CardContentComposer composer) {
    composer.addScrollView(section -> {
      section.addWidget(composer.createSplitView(splitView -> {
        splitView.addWidget(
            CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_NAME)
        );
        splitView.addWidget(
            CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_TYPE)
        );
      }));

      section.addWidget(composer.createSplitView(splitView -> {
        splitView.addWidget(
            CardWidgetTally.createView(context, model, CardWidgetTally.Mode.FUEL_LEVEL)
        );
        splitView.addWidget(
            CardWidgetTally.createView(context, model, CardWidgetTally.Mode.DRIVEN_DURATION)
        );
      }));

      if (context.getResources().getBoolean(R.bool.config_card_safety_instructions_enabled)) {
        buttonSafetyInstructions = CardWidgetSafetyInstructions.createView(context);
        setupButtonSafetyInstructions(buttonSafetyInstructions);
        section.addWidget(CardWidgetSpace.createView(context));
        section.addWidget(buttonSafetyInstructions);
      }

      // A FUEL_PIN tally is added when the vehicle has a refuel PIN, otherwise when the
      // reservation has a fuel-card PIN, so it appears at most once; with neither, the row stays
      // empty.
      section.addWidget(composer.createSplitView(splitView -> {
        VehicleBase vehicleBase = model.getVehicleBase();
        Reservation reservation = model.getCurrentReservation();
        if (vehicleBase != null && !TextUtils.isEmpty(vehicleBase.getRefuelPin())) {
          splitView.addWidget(
                  CardWidgetTally.createView(context, model, CardWidgetTally.Mode.FUEL_PIN)
          );
        }
        else if (reservation != null && !TextUtils.isEmpty(reservation.getFuelCardPin())) {
          splitView.addWidget(
                  CardWidgetTally.createView(context, model, CardWidgetTally.Mode.FUEL_PIN)
          );
        }
      }));

      // Both buttons are created even when only one is added, so access changes and the territory
      // callback can still reach them.
      buttonPark = CardWidgetButton.createView(context);
      setupButtonCarLockUnlock(buttonPark);

      buttonEnd = CardWidgetSwipeButton.createView(context);
      setupButtonEndReservation(buttonEnd);

      // Full layout: park and end side by side, with the park button at the small width. Compact
      // layout: only the park button, and only while park mode is on, when it acts as the unpark
      // button; the end slider is not added.
      if (!context.getResources().getBoolean(R.bool.config_card_in_ride_compact_buttons))
        section.addWidget(
            composer.createSplitView(splitView -> {
              splitView.addWidget(buttonPark);
              splitView.addWidget(buttonEnd);
              splitView.setItemWidth(R.dimen.card_button_width_small, 0);
            })
        );
      else if (model.getCurrentReservation()!=null && model.getCurrentReservation().isParkModeEnabled()) {
          section.addWidget(buttonPark);
      }
    });

    // Registers the end-reservation and car-lock begin/end URL signatures for the activity
    // indicator to watch.
    getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_reservation_end);
    getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_car_lock_begin);
    getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_car_lock_end);
    
  }

  @Override
  protected void onInterfaceAccessChanged(boolean accessEnabled) {
    if (buttonPark != null) {
      buttonPark.setEnabled(accessEnabled);
    }
    if (buttonEnd != null) {
      buttonEnd.setEnabled(accessEnabled);
    }
  }

  @Override
  public void onCreate() {
    triggerAfterOpenCarSequenceIfNeeded();
  }

  @Override
  protected void onFinishAppearing() {
    model.startRecurrentUpdates();
  }

  @Override
  public void onDestroy() {
    model.stopRecurrentUpdates();
    buttonPark = null;
    buttonEnd = null;
  }

  private void setupButtonSafetyInstructions(CardWidgetSafetyInstructions button) {
    button.setOnClickListener(v -> {
      new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.SAFETY_INSTRUCTIONS)).post();
    });
  }

  private void setupButtonEndReservation(CardWidgetSwipeButton button) {
    button.setEnabledCaption(textProvider.getStr(R.string.card_in_ride_slider_end_ride));
    button.setListener(v -> endReservation());
  }

  private void setupButtonCarLockUnlock(CardWidgetButton button) {

    button.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);

    // With no current reservation the button stays primary with no caption, icon or listener.
    final Reservation reservation = model.getCurrentReservation();
    if (reservation == null)
      return;

    // Park mode off makes the button park; park mode on makes it an icon-only caution button that
    // unparks.
    if (!reservation.isParkModeEnabled()) {
      button.setCaption(R.string.card_in_ride_button_park_mode);
      button.setIcon(R.drawable.icon_vehicle_parking_secondary);
      button.setContentMode(CardWidgetButton.ContentMode.CAPTION_AND_ICON);
      button.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
      button.setOnClickListener(v -> {

        // The distance check runs only when config enables it, using the configured metres; out of
        // reach shows a popup instead. Otherwise the PARK_VEHICLE territory check runs with the
        // vehicle's position, then lockCar.
        if (config.isVehicleParkDistanceCheck() && !locationDataProvider.isWithinReach(model.getVehicleBase(), config.parkAndUnparkVehicleDistanceCheckMeters())) {
          showNotInReachPopup();
        } else {

          checkIfVehicleIsInTerritory(TriggerType.PARK_VEHICLE, model.getCreateReservationModel().vehicleBase.getPosition(), () -> new CarReservationHandlingRequest().lockCar());
        }
      });
    } else {
      button.setIcon(R.drawable.icon_vehicle_lock_secondary);
      button.setDisplayMode(CardWidgetButton.DisplayMode.CAUTION);
      button.setContentMode(CardWidgetButton.ContentMode.ICON_ONLY);
      button.setOnClickListener(v -> {
        // Unparking has its own distance-check flag and skips the territory check before
        // unlockCar.
        if (config.isVehicleUnparkDistanceCheck() && !locationDataProvider.isWithinReach(model.getVehicleBase(), config.parkAndUnparkVehicleDistanceCheckMeters())) {
          showNotInReachPopup();
        } else {
          new CarReservationHandlingRequest().unlockCar();
        }
      });
    }
  }

  private void setupFloatingButtons(CardFragment fragment) {
    fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
    hardwareActionsConfig.setReservationState(HardwareActionsConfig.ReservationState.CAR_OPEN);
    if (hardwareActionsConfig.isMultipleHardwareButtonEnabled()) {
      fragment.setFloatingButtonEnabled(CardFragment.FloatingButtonPosition.RIGHT).setOnClickListener(v -> {
        UserAccount user = currentUserViewModel.getCurrentUser();
        // The sheet opens only for a user with a non-null, non-zero reservation id; the id is
        // narrowed to int by the cast.
        if (user != null && user.getReservationId() != null && user.getReservationId() != 0) {
          HardwareActionsBottomSheet hardwareActionsBottomSheet =
                  new HardwareActionsBottomSheet(hardwareActionsConfig, user.getUserId(), (int) (user.getReservationId()));
          hardwareActionsBottomSheet.show(activityAccessor.getCurrentActivity().getSupportFragmentManager(), hardwareActionTag);
        }
      });
    }
  }

  private void endReservation() {
    checkIfVehicleIsInTerritory(TriggerType.RETURN_VEHICLE, model.getCreateReservationModel().vehicleBase.getPosition(), () -> {
      // Skipped while another state-altering request is running, so a repeat swipe does not start
      // a second end; cancelReservation runs as the after-rental sequence's action.
      if (!CarReservationHandlingRequest.isReservationStateAlteringRequestRunning(context)) {
          requestNavigationSequence(
              model.getControllerSequenceAfterRental(),
              () -> new CarReservationHandlingRequest().cancelReservation()
          );
      }
    });
  }

  private void checkIfVehicleIsInTerritory(TriggerType triggerType, LatLng latLng, ActionInterface action) {
    TerritoriesValueDialog territoriesValueDialog = new TerritoriesValueDialog(activityAccessor.getCurrentActivity());
    FrameLayout frameLayout = activityAccessor.getCurrentActivity().findViewById(android.R.id.content);
    frameLayout.addView(territoriesValueDialog);
    // Empty currency symbol when there is no current reservation.
    String currencySymbol = model.getCurrentReservation() != null ? model.getCurrentReservation().getCurrencySymbol() : "";
    territoriesValueDialog.showValueDialogIfIsInArea(new TerritoriesDto(latLng, triggerType, currencySymbol, view), () -> {
      hideBottomDialog(territoriesValueDialog, action);
      return Unit.INSTANCE;

    }, () -> {
      hideBottomDialog(territoriesValueDialog, action);
      return Unit.INSTANCE;
    }, () -> {
        // This callback only resets the end slider and runs no action.
        if(buttonEnd!= null) buttonEnd.reset(); //reset button
        return Unit.INSTANCE;
      });
  }

  private void hideBottomDialog(TerritoriesValueDialog territoriesValueDialog, ActionInterface action) {
    //dismiss current bottom sheet dialog
    territoriesValueDialog.hideDialog();
    //call action interface
    action.responseAction();
  }

  private void triggerAfterOpenCarSequenceIfNeeded() {
    SharedPreferences sharedPreferences = context.getSharedPreferences("com.careem.micromobililty.scooter", Context.MODE_PRIVATE);
    // The stored id marks the last reservation whose after-open sequence ran; 0 means none.
    long checkedId = sharedPreferences.getLong("car.reservation.after.open.checked.reservation.id", 0);
    final Reservation reservation = model.getCurrentReservation();
    final long reservationId = (reservation != null) ? reservation.getId() : 0;

    // Runs only for a positive id not yet recorded. Example: stored 0 and id 42 runs the sequence,
    // whose action stores 42, so reopening the card for 42 skips it. The id is saved only when the
    // action runs.
    if (reservationId > 0 && checkedId != reservationId) {
      requestNavigationSequence(
              model.getControllerSequenceAfterOpenCar(),
              () -> {
                sharedPreferences.edit().putLong("car.reservation.after.open.checked.reservation.id", reservationId).apply();
                new BackendNotificationRequest().sendHelmetCheck(model);
                // After the helmet check is sent, navigation returns to the current target.
                requestNavigationCurrent();
              }
      );
    }
  }
}
