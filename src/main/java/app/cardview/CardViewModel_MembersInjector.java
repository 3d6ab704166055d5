/*
 * Fills the nine @Inject fields of a CardViewModel from Provider instances, implementing Dagger's
 * MembersInjector interface. The constructor and create only store the providers; injectMembers
 * asks each provider for an instance at call time and passes it to the matching static inject
 * method, which writes the field directly. The static methods can also be called on their own to
 * set a single dependency.
 */
package app.cardview;

import android.content.Context;

import app.api.ApiAdapter;
import app.controller.vehicle.VehicleController;
import app.global.CurrentUserViewModel;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.hudmessages.HudMessagesManager;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Providers are stored rather than instances, so every injectMembers call asks them for values
 * again; whether that gives shared or new objects depends on each provider's scope.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CardViewModel_MembersInjector implements MembersInjector<CardViewModel> {
  private final Provider<EventBus> busProvider;

  private final Provider<ApiAdapter> apiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  private final Provider<UserDataProvider> userProvider;

  private final Provider<HudMessagesManager> hudManagerProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<VehicleController> vehicleControllerProvider;

  public CardViewModel_MembersInjector(Provider<EventBus> busProvider,
      Provider<ApiAdapter> apiProvider, Provider<Context> contextProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<UserDataProvider> userProvider, Provider<HudMessagesManager> hudManagerProvider,
      Provider<TextProvider> textProvider, Provider<TrackingManager> trackingManagerProvider,
      Provider<VehicleController> vehicleControllerProvider) {
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.userProvider = userProvider;
    this.hudManagerProvider = hudManagerProvider;
    this.textProvider = textProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.vehicleControllerProvider = vehicleControllerProvider;
  }

  // Static factory that does the same as the constructor, taking the providers in the same order.
  public static MembersInjector<CardViewModel> create(Provider<EventBus> busProvider,
      Provider<ApiAdapter> apiProvider, Provider<Context> contextProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<UserDataProvider> userProvider, Provider<HudMessagesManager> hudManagerProvider,
      Provider<TextProvider> textProvider, Provider<TrackingManager> trackingManagerProvider,
      Provider<VehicleController> vehicleControllerProvider) {
    return new CardViewModel_MembersInjector(busProvider, apiProvider, contextProvider,
        currentUserViewModelProvider, userProvider, hudManagerProvider, textProvider,
        trackingManagerProvider, vehicleControllerProvider);
  }

  // Fields are assigned in a fixed order, bus first; each provider's get is called here, so a
  // provider that fails does so during injection and leaves the remaining fields unset.
  @Override
  public void injectMembers(CardViewModel instance) {
    injectBus(instance, busProvider.get());
    injectApi(instance, apiProvider.get());
    injectContext(instance, contextProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    injectUserProvider(instance, userProvider.get());
    injectHudManager(instance, hudManagerProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectVehicleController(instance, vehicleControllerProvider.get());
  }

  // Each static inject method writes one field directly, which compiles because the fields are
  // protected and this class is in the same app.cardview package.
  public static void injectBus(CardViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectApi(CardViewModel instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectContext(CardViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectCurrentUserViewModel(CardViewModel instance,
      CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  public static void injectUserProvider(CardViewModel instance,
      UserDataProvider userProvider) {
    instance.userProvider = userProvider;
  }

  public static void injectHudManager(CardViewModel instance,
      HudMessagesManager hudManager) {
    instance.hudManager = hudManager;
  }

  public static void injectTextProvider(CardViewModel instance,
      TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectTrackingManager(CardViewModel instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectVehicleController(CardViewModel instance,
      VehicleController vehicleController) {
    instance.vehicleController = vehicleController;
  }
}
