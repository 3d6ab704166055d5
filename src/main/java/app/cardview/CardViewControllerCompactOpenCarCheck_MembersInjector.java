/*
 * Dagger member injector for the open-car check card. It keeps one Provider per dependency.
 * injectMembers takes an instance from each Provider and assigns it, first the base-controller
 * fields through CardViewControllerBase_MembersInjector, then the card's own vehicleController and
 * locationDataProvider. Two LocationDataProvider Providers exist: the first feeds the base
 * injector's setter and the second feeds the card's own field.
 */
package app.cardview;

import android.content.Context;

import app.ActivityAccessor;
import app.bottomsheet.BottomSheetManager;
import app.controller.vehicle.VehicleController;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CardViewControllerCompactOpenCarCheck_MembersInjector implements MembersInjector<CardViewControllerCompactOpenCarCheck> {
  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * Used for the LocationDataProvider set through the base injector.
   */
  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<BottomSheetManager> bottomSheetManagerProvider;

  private final Provider<FleetRemoteConfig> configProvider;

  private final Provider<VehicleController> vehicleControllerProvider;

  /**
   * Used for the locationDataProvider field declared in the card itself.
   */
  private final Provider<LocationDataProvider> locationDataProvider2;

  /**
   * Only stores the Providers; nothing is fetched until injectMembers runs.
   */
  public CardViewControllerCompactOpenCarCheck_MembersInjector(
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<BottomSheetManager> bottomSheetManagerProvider,
      Provider<FleetRemoteConfig> configProvider,
      Provider<VehicleController> vehicleControllerProvider,
      Provider<LocationDataProvider> locationDataProvider2) {
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.locationDataProvider = locationDataProvider;
    this.bottomSheetManagerProvider = bottomSheetManagerProvider;
    this.configProvider = configProvider;
    this.vehicleControllerProvider = vehicleControllerProvider;
    this.locationDataProvider2 = locationDataProvider2;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<CardViewControllerCompactOpenCarCheck> create(
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<BottomSheetManager> bottomSheetManagerProvider,
      Provider<FleetRemoteConfig> configProvider,
      Provider<VehicleController> vehicleControllerProvider,
      Provider<LocationDataProvider> locationDataProvider2) {
    return new CardViewControllerCompactOpenCarCheck_MembersInjector(busProvider, contextProvider, textProvider, activityAccessorProvider, currentUserViewModelProvider, trackingManagerProvider, locationDataProvider, bottomSheetManagerProvider, configProvider, vehicleControllerProvider, locationDataProvider2);
  }

  /**
   * Each field gets its own get() call on every injection. Base fields are set before the card's
   * own fields.
   */
  @Override
  public void injectMembers(CardViewControllerCompactOpenCarCheck instance) {
    CardViewControllerBase_MembersInjector.injectBus(instance, busProvider.get());
    CardViewControllerBase_MembersInjector.injectContext(instance, contextProvider.get());
    CardViewControllerBase_MembersInjector.injectTextProvider(instance, textProvider.get());
    CardViewControllerBase_MembersInjector.injectActivityAccessor(instance, activityAccessorProvider.get());
    CardViewControllerBase_MembersInjector.injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    CardViewControllerBase_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectLocationDataProvider(instance, locationDataProvider.get());
    CardViewControllerBase_MembersInjector.injectBottomSheetManager(instance, bottomSheetManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectConfig(instance, configProvider.get());
    // The card's own fields are set last, after every base field.
    injectVehicleController(instance, vehicleControllerProvider.get());
    injectLocationDataProvider(instance, locationDataProvider2.get());
  }

  /**
   * The target field is protected, and in Java that also grants access within the package, so this
   * class in app.cardview can assign it directly.
   */
  public static void injectVehicleController(CardViewControllerCompactOpenCarCheck instance,
      VehicleController vehicleController) {
    instance.vehicleController = vehicleController;
  }

  /**
   * Assigns the card's own locationDataProvider field, the one checkVehicleOpenDistance and
   * buildSummaryInfo read.
   */
  public static void injectLocationDataProvider(CardViewControllerCompactOpenCarCheck instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }
}
