/*
 * Builds a compact card for a free vehicle: one row of three small tallies plus one action widget
 * chosen by login state. Authorized users get a swipe button whose listener, onClickNext, starts
 * the open-car flow; everyone else gets a button that opens the login panel. onClickNext shows the
 * terms-of-service sheet first when it needs showing, and the sheet's rent callback runs the same
 * navigation sequence and requestOpen as the direct path. Only the rent path exists here, so the
 * sheet's reserve callback does nothing.
 */
package app.cardview;

import android.view.View;

import app.R;
import app.bottomsheet.BottomSheetTermsOfService;
import app.handler.ReservationHandler;
import app.panelview.PanelControllerLogin;
import app.panelview.PanelFragment;

import java.util.Objects;

import kotlin.Unit;

public class CardViewControllerCarFreeCompact extends CardViewControllerBase {
  /**
   * Replaced on each swipe; openTermsOfService attaches its listener to the latest one.
   */
  private BottomSheetTermsOfService termsOfService;

  public CardViewControllerCarFreeCompact(CardFragment fragment, CardViewModel model) {
    super(fragment, model);
  }

  @Override
  protected void onCreate() {
    // Unlike the full card, the header is switched off, and both settings are made in onCreate
    // rather than the constructor.
    getFragment().setHeaderEnabled(false);
    getFragment().setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
  }

  @Override
  protected void onCreateDisplayItems(CardContentComposer composer) {
    composer.addWidget(composer.createSplitView(splitView -> {
      splitView.addWidget(
          CardWidgetTally.createView(context, model, CardWidgetTally.Mode.FUEL_LEVEL_SMALL)
      );
      splitView.addWidget(
          CardWidgetTally.createView(context, model, CardWidgetTally.Mode.LOCATION_DISTANCE_SMALL)
      );
      splitView.addWidget(
          CardWidgetTally.createView(context, model, CardWidgetTally.Mode.COST_RATE_SMALL)
      );
    }));

    // Login state is read while the widgets are built, choosing between the swipe button and the
    // login button.
    if (currentUserViewModel.isUserAuthorized()) {
      final CardWidgetSwipeButton buttonQuickOpen = CardWidgetSwipeButton.createView(context);
      buttonQuickOpen.setListener(this::onClickNext);
      buttonQuickOpen.setThumbIcon(R.drawable.icon_vehicle_lock_primary);
      buttonQuickOpen.setEnabledCaption(textProvider.getStr(R.string.card_vehicle_detail_button_quick_open));
      composer.addWidget(buttonQuickOpen);
    }
    else {
      final CardWidgetButton button = CardWidgetButton.createView(context);
      button.setDisplayMode(
          context.getResources().getBoolean(R.bool.card_car_free_login_button_bold) ?
              CardWidgetButton.DisplayMode.PRIMARY_BOLD : CardWidgetButton.DisplayMode.PRIMARY
      );
      button.setCaption(R.string.card_vehicle_detail_button_goto_reservation);
      button.setOnClickListener(v -> bus.post(new PanelFragment.EventShow(new PanelControllerLogin())));
      composer.addWidget(button);
    }
  }

  private void onClickNext(View view) {
    termsOfService = new BottomSheetTermsOfService(BottomSheetTermsOfService.OnNext.RENT, model.getVehicleBase(), "ToS");
    if (termsOfService.needsToShow()) {
      openTermsOfService();
    } else {
      // requestOpen runs as the final action of the open-car navigation sequence.
      requestNavigationSequence(
              model.getControllerSequenceInitiateOpenCar(),
              this::requestOpen
      );
    }
  }

  private void requestOpen() {
    // requireNonNull throws when there is no current activity; a non-null response is posted on
    // the bus and Unit.INSTANCE satisfies the Kotlin callback type.
    ReservationHandler.INSTANCE.openCar(Objects.requireNonNull(activityAccessor.getCurrentActivity()), model.getBeforeOpenCarModel(), true, (__, response) -> {
      if (response != null) {
        bus.post(response);
      }
      return Unit.INSTANCE;
    });
  }

  private void openTermsOfService() {

    termsOfService.setListener(new BottomSheetTermsOfService.Listener() {
      @Override
      public void onNextRent() {
        requestNavigationSequence(
                model.getControllerSequenceInitiateOpenCar(),
                CardViewControllerCarFreeCompact.this::requestOpen
        );
      }

      @Override
      public void onNextReserve() {
      }
    });

    bottomSheetManager.create(termsOfService, false);
  }
}
