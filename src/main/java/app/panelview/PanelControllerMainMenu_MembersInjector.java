/*
 * Fills the ten injectable fields of a PanelControllerMainMenu from Dagger providers that it keeps
 * from construction. injectMembers reads each provider once. It first sets the base
 * PanelController's top bar accessor and tracking manager through PanelController_MembersInjector.
 * It then sets the eight menu fields through the static setters below, in the same order the menu
 * class declares them. Nothing here reads or checks the values; they are stored exactly as the
 * providers return them.
 */
package app.panelview;

import android.content.Context;

import app.ActivityAccessor;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PanelControllerMainMenu_MembersInjector
    implements MembersInjector<PanelControllerMainMenu> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  /**
   * Despite the name, this holds a Provider; its get returns the TextProvider that
   * injectTextProvider stores.
   */
  private final Provider<TextProvider> textProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  /**
   * Also a Provider despite its name; it supplies the UserDataProvider that the menu's logout
   * button calls.
   */
  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<FleetRemoteConfig> configProvider;

  /**
   * Only stores the providers; none of them is asked for a value until injectMembers runs.
   */
  public PanelControllerMainMenu_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<FleetRemoteConfig> configProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.userDataProvider = userDataProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.locationDataProvider = locationDataProvider;
    this.configProvider = configProvider;
  }

  /**
   * Gives the same result as calling the constructor with the providers in the same order.
   */
  public static MembersInjector<PanelControllerMainMenu> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<FleetRemoteConfig> configProvider) {
    return new PanelControllerMainMenu_MembersInjector(topbarAccessorProvider, trackingManagerProvider, busProvider, contextProvider, textProvider, currentUserViewModelProvider, userDataProvider, activityAccessorProvider, locationDataProvider, configProvider);
  }

  /**
   * The menu's onCreate and button callbacks read these fields, so this has to finish before the
   * controller is shown. Each call reads every provider again, so whether instances are shared
   * depends on the scope of each binding.
   */
  @Override
  public void injectMembers(PanelControllerMainMenu instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectConfig(instance, configProvider.get());
  }

  /**
   * Writes the field directly, so PanelControllerMainMenu must keep bus visible to this package. A
   * null from the provider is stored without a check.
   */
  public static void injectBus(PanelControllerMainMenu instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(PanelControllerMainMenu instance, Context context) {
    instance.context = context;
  }

  public static void injectTextProvider(PanelControllerMainMenu instance,
      TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectCurrentUserViewModel(PanelControllerMainMenu instance,
      CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  public static void injectUserDataProvider(PanelControllerMainMenu instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectActivityAccessor(PanelControllerMainMenu instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectLocationDataProvider(PanelControllerMainMenu instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectConfig(PanelControllerMainMenu instance, FleetRemoteConfig config) {
    instance.config = config;
  }
}
