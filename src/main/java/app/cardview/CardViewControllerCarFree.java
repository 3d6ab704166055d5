/*
 * Builds the detail card for a vehicle that is free to take, and sends its two buttons into either
 * an immediate open-car flow or a reservation flow. onCreateDisplayItems lays out the tallies and
 * buttons, and setupButtons then rewires the second button from the login state and the user's
 * current vehicle, which arrives through a callback. Both flows pass the same gate: nothing
 * happens while the controller is disabled, a blocked user gets an error prompt, and a
 * terms-of-service sheet is shown first when it still needs to be shown. The sheet's listener
 * calls back into the matching click handler.
 */
package app.cardview;

import android.app.Dialog;

import app.R;
import app.bottomsheet.BottomSheetTermsOfService;
import app.communication.requests.CarReservationHandlingRequest;
import app.handler.ReservationHandler;
import app.panelview.PanelControllerLogin;
import app.panelview.PanelFragment;
import app.util.StringUtils;
import app.view.InfoPrompt;

import java.util.Objects;

import kotlin.Unit;

public class CardViewControllerCarFree extends CardViewControllerBase {
  /**
   * Replaced on every open or reserve click; openTermsOfService reads it, so it must be assigned
   * before that method runs.
   */
  private BottomSheetTermsOfService termsOfService;

  public CardViewControllerCarFree(CardFragment fragment, CardViewModel model) {
    super(fragment, model);

    fragment.setHeaderEnabled(true);
    fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
  }

  @Override
  protected void onCreateDisplayItems(CardContentComposer composer) {
    // The first row holds only a close button, given weight 1 so it takes the whole row.
    composer.addWidget(composer.createSplitView(splitView -> {
      splitView.setItem(
          CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.CLOSE),
          1
      );
    }));
    composer.addScrollView(section -> {
      section.addWidget(composer.createSplitView(splitView -> {
        splitView.addWidget(
            CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_NAME)
        );
        splitView.addWidget(
            CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_TYPE)
        );
      }));

      // A non-empty time-based price marks a per-minute vehicle. That flag swaps the second tally
      // from distance to cost rate and is also passed to the location widget.
      boolean isPerMinuteCostModel = !StringUtils.isNullOrEmpty(model.getVehicleBase().getPricingTime());

      section.addWidget(composer.createSplitView(splitView -> {
        splitView.addWidget(
            CardWidgetTally.createView(context, model, CardWidgetTally.Mode.FUEL_LEVEL)
        );

        if (isPerMinuteCostModel) {
          splitView.addWidget(
              CardWidgetTally.createView(context, model, CardWidgetTally.Mode.COST_RATE)
          );
        }
        else {
          splitView.addWidget(
              CardWidgetTally.createView(context, model, CardWidgetTally.Mode.LOCATION_DISTANCE)
          );
        }
      }));

      // The address widget is added only when this resource flag is set.
      if (context.getResources().getBoolean(R.bool.config_card_address_widget_enabled))
        section.addWidget(CardWidgetLocation.createView(context, model.getVehicleBase(), isPerMinuteCostModel));

      section.addWidget(composer.createSplitView(splitView -> {

        final CardWidgetButton buttonQuickOpen = CardWidgetButton.createView(context);
        buttonQuickOpen.setCaption(R.string.card_vehicle_detail_button_quick_open);
        // When reservations are enabled by resource or quick rental is off, reserving is the main
        // path, so quick open is secondary and the other button primary. Example: reservation flag
        // false and quick rental on gives quick open PRIMARY.
        boolean isQuickRentalByReserveSlide = context.getResources().getBoolean(R.bool.config_reservation_enabled)
                || !config.isQuickRentalEnabled();
        buttonQuickOpen.setDisplayMode(isQuickRentalByReserveSlide ?
                CardWidgetButton.DisplayMode.SECONDARY : CardWidgetButton.DisplayMode.PRIMARY);
        buttonQuickOpen.setOnClickListener(v-> onClickOpenCar());

        final CardWidgetButton buttonGoToReservation = CardWidgetButton.createView(context);
        buttonGoToReservation.setDisplayMode(isQuickRentalByReserveSlide ?
                CardWidgetButton.DisplayMode.PRIMARY : CardWidgetButton.DisplayMode.SECONDARY);

        splitView.addWidget(buttonQuickOpen);
        splitView.addWidget(buttonGoToReservation);

        // The second button's caption, click action and the row's weights are settled in
        // setupButtons, possibly later inside a callback.
        setupButtons(buttonGoToReservation, splitView);
      }));
    });
  }

  private void openTermsOfService() {

    termsOfService.setListener(new BottomSheetTermsOfService.Listener() {
      @Override
      public void onNextRent() {
        onClickOpenCar();
      }

      @Override
      public void onNextReserve() {
        onClickBeginReservation();
      }
    });

    bottomSheetManager.create(termsOfService, false);
  }

  private void setupButtons(CardWidgetButton buttonGoToReservation, CardWidgetSplitView splitView) {
    // Starting state of hidden with weights 0/1, so the quick-open slot has no width. Only the
    // default branch below changes it, so a logged-out user or one using another vehicle keeps
    // this layout.
    splitView.setHidden(true, 0);
    splitView.setWeights(0f,1f);

    if (!currentUserViewModel.isUserAuthorized()) {
      // user not logged in
      updateUILoginButton(buttonGoToReservation);
    }
    else {
      // handled by current vehicle
      currentUserViewModel.getCurrentVehicle(vehicleBase -> {
        // The user already has a different vehicle, so the button jumps to that vehicle's card
        // instead of reserving this one. A null vehicle or this same vehicle falls to the default
        // case.
        if(vehicleBase != null && !vehicleBase.equals(model.getVehicleBase())) {
          buttonGoToReservation.setCaption(R.string.card_vehicle_detail_button_goto_reservation);
          buttonGoToReservation.setOnClickListener(v -> {
            trackingManager.trackUiReservationButton();
            bus.post(new CardFragment.EventShowVehicle(vehicleBase));
          });
          buttonGoToReservation.setEnabled(true);
          buttonGoToReservation.setClickable(true);
        }
        else {
          // default case
          updateUICarStateFree(buttonGoToReservation);
          splitView.setHidden(false, 0);
          // Weights follow config: both features on gives 0.5/0.5; only quick rental gives quick
          // open the full width; with quick rental off the weights stay 0/1 and only the reserve
          // button has room.
          boolean isReservationAvailable = context.getResources().getBoolean(R.bool.config_reservation_enabled) && config.isQuickRentalEnabled();
          if (isReservationAvailable)
            splitView.setWeights(0.5f, 0.5f);
          else if (config.isQuickRentalEnabled()) {
            splitView.setWeights(1, 0f);
          }
        }

      });
    }
  }

  private void updateUILoginButton(CardWidgetButton button) {
    button.setDisplayMode(
        context.getResources().getBoolean(R.bool.card_car_free_login_button_bold) ?
            CardWidgetButton.DisplayMode.PRIMARY_BOLD : CardWidgetButton.DisplayMode.PRIMARY
    );
    button.setCaption(R.string.card_vehicle_detail_button_goto_login);
    // Posting EventShow with a login controller opens the login panel.
    button.setOnClickListener(v -> bus.post(new PanelFragment.EventShow(new PanelControllerLogin())));
  }

  private void updateUICarStateFree(CardWidgetButton buttonReserve) {
    buttonReserve.setCaption(R.string.card_vehicle_detail_button_reserve);
    buttonReserve.setOnClickListener(v -> {
      trackingManager.trackUiReservationButton();
      onClickBeginReservation();
    });
    buttonReserve.setEnabled(true);
    buttonReserve.setClickable(true);
  }

  private void onClickBeginReservation() {
    if (!isEnabled())
      return;

    // The sheet is created before the blocked check, so the field is replaced even when only the
    // blocked popup appears.
    termsOfService = new BottomSheetTermsOfService(BottomSheetTermsOfService.OnNext.RESERVE, model.getVehicleBase(), "ToS");
    if (currentUserViewModel.isUserBlocked()) {
      showUserBlockedPopup();
    }
    else if (termsOfService.needsToShow()) {
      openTermsOfService();
    }
    else {
      // Progress is shown, then the reservation request runs as the action of the
      // create-reservation navigation sequence.
      setProgressing(true);
      requestNavigationSequence(
              model.getControllerSequenceCreateReservation(),
              () -> {
                new CarReservationHandlingRequest().createReservation(model.getCreateReservationModel());
              }
      );
    }
  }

  private void onClickOpenCar() {
    // The tap is tracked before the enabled check, so taps on a disabled card are still counted.
    trackingManager.trackUiQuickOpenButton();

    if (!isEnabled())
      return;

    termsOfService = new BottomSheetTermsOfService(BottomSheetTermsOfService.OnNext.RENT, model.getVehicleBase(), "ToS");
    if (currentUserViewModel.isUserBlocked()) {
      showUserBlockedPopup();
    }
    else if (termsOfService.needsToShow()) {
      openTermsOfService();
    } else {
      setProgressing(true);
      requestNavigationSequence(
              model.getControllerSequenceInitiateOpenCar(),
              () -> {
                // requireNonNull throws when there is no current activity. A non-null response is
                // posted on the bus; Unit.INSTANCE only satisfies the Kotlin callback's return
                // type.
                ReservationHandler.INSTANCE.openCar(Objects.requireNonNull(activityAccessor.getCurrentActivity()), model.getBeforeOpenCarModel(), true, (__, response) -> {
                  if (response != null) {
                    bus.post(response);
                  }
                  return Unit.INSTANCE;
                });
              }
      );
    }
  }

  /**
   * The error text has the current user's blocking reason filled in, and the single action closes
   * the dialog.
   */
  private void showUserBlockedPopup() {
    InfoPrompt infoPrompt = new InfoPrompt.Builder(
            activityAccessor.getCurrentActivity(), 
            context.getResources().getString(R.string.alert_error_title), 
            textProvider.get(R.string.error_message_user_blocked)
                    .setBlockingReason(currentUserViewModel.getCurrentUser())
                    .toString()
    )
    .setPrimaryAction(R.string.alert_error_button_dismiss, Dialog::dismiss)
    .create();

    infoPrompt.show();
  }
}
