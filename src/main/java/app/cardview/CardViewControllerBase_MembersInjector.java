/*
 * Dagger members injector for CardViewControllerBase. It holds one Provider for each of the base
 * class's nine @Inject fields, and injectMembers fetches a value from each provider and writes it
 * into the matching protected field through the static inject methods. hardwareActionsConfig is
 * not among these fields; the base constructor builds it after injection from the injected config.
 */
package app.cardview;

import android.content.Context;

import app.ActivityAccessor;
import app.bottomsheet.BottomSheetManager;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("WeakerAccess")
public final class CardViewControllerBase_MembersInjector implements MembersInjector<CardViewControllerBase> {
  /**
   * The providers are stored rather than their values, and get is called again on each
   * injectMembers, so whether controllers share an object depends on how the component scopes each
   * binding.
   */
  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<BottomSheetManager> bottomSheetManagerProvider;

  private final Provider<FleetRemoteConfig> configProvider;

  /**
   * Each argument is stored exactly as given, with no checks.
   */
  public CardViewControllerBase_MembersInjector(Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<BottomSheetManager> bottomSheetManagerProvider,
      Provider<FleetRemoteConfig> configProvider) {
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.locationDataProvider = locationDataProvider;
    this.bottomSheetManagerProvider = bottomSheetManagerProvider;
    this.configProvider = configProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same nine providers in the same
   * order.
   */
  public static MembersInjector<CardViewControllerBase> create(Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<BottomSheetManager> bottomSheetManagerProvider,
      Provider<FleetRemoteConfig> configProvider) {
    return new CardViewControllerBase_MembersInjector(busProvider, contextProvider, textProvider, activityAccessorProvider, currentUserViewModelProvider, trackingManagerProvider, locationDataProvider, bottomSheetManagerProvider, configProvider);
  }

  /**
   * Fields are assigned one at a time in a fixed order, so a provider that throws leaves every
   * field after it unset.
   */
  @Override
  public void injectMembers(CardViewControllerBase instance) {
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectBottomSheetManager(instance, bottomSheetManagerProvider.get());
    injectConfig(instance, configProvider.get());
  }

  /**
   * A plain field assignment with no null check; a null value just leaves the field null.
   */
  public static void injectBus(CardViewControllerBase instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(CardViewControllerBase instance, Context context) {
    instance.context = context;
  }

  public static void injectTextProvider(CardViewControllerBase instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectActivityAccessor(CardViewControllerBase instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectCurrentUserViewModel(CardViewControllerBase instance,
      CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  public static void injectTrackingManager(CardViewControllerBase instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectLocationDataProvider(CardViewControllerBase instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectBottomSheetManager(CardViewControllerBase instance,
      BottomSheetManager bottomSheetManager) {
    instance.bottomSheetManager = bottomSheetManager;
  }

  /**
   * config is the field the base constructor reads right after injection to build
   * hardwareActionsConfig.
   */
  public static void injectConfig(CardViewControllerBase instance, FleetRemoteConfig config) {
    instance.config = config;
  }
}
