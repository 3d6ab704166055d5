/*
 * Fills the injectable fields of a PanelControllerLogin from nine Dagger providers that it keeps
 * from construction. injectMembers calls get once on each provider and writes the result into the
 * instance. It first sets the top bar accessor and tracking manager, which belong to the
 * PanelController base, through PanelController_MembersInjector. It then sets the seven
 * login-controller fields through this class's static inject methods. Those setters are public, so
 * any single field can also be set without building an injector.
 */
package app.panelview;

import android.content.Context;

import app.ActivityAccessor;
import app.api.ApiAdapter;
import app.global.LocationDataProvider;
import app.global.UserDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PanelControllerLogin_MembersInjector
    implements MembersInjector<PanelControllerLogin> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<UserDataProvider> userProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<ApiAdapter> apiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<FleetRemoteConfig> configProvider;

  /**
   * Only stores the providers and asks none of them for a value, so building the injector creates
   * no dependencies until injectMembers runs.
   */
  public PanelControllerLogin_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> busProvider,
      Provider<UserDataProvider> userProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<ApiAdapter> apiProvider,
      Provider<Context> contextProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<FleetRemoteConfig> configProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.busProvider = busProvider;
    this.userProvider = userProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
    this.locationDataProvider = locationDataProvider;
    this.configProvider = configProvider;
  }

  /**
   * Gives the same result as calling the constructor with the providers in the same order.
   */
  public static MembersInjector<PanelControllerLogin> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> busProvider,
      Provider<UserDataProvider> userProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<ApiAdapter> apiProvider,
      Provider<Context> contextProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<FleetRemoteConfig> configProvider) {
    return new PanelControllerLogin_MembersInjector(topbarAccessorProvider, trackingManagerProvider, busProvider, userProvider, activityAccessorProvider, apiProvider, contextProvider, locationDataProvider, configProvider);
  }

  /**
   * Each provider is read once per call, so whether two injected controllers share an object
   * depends on that binding's scope, not on this code. Base-class fields are written before the
   * login controller's own fields.
   */
  @Override
  public void injectMembers(PanelControllerLogin instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectBus(instance, busProvider.get());
    injectUserProvider(instance, userProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectApi(instance, apiProvider.get());
    injectContext(instance, contextProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectConfig(instance, configProvider.get());
  }

  /**
   * Writes the field directly, so PanelControllerLogin must keep bus visible to this package.
   * There is no null check, so whatever the provider returned is stored as it is.
   */
  public static void injectBus(PanelControllerLogin instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectUserProvider(PanelControllerLogin instance, UserDataProvider userProvider) {
    instance.userProvider = userProvider;
  }

  public static void injectActivityAccessor(PanelControllerLogin instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectApi(PanelControllerLogin instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectContext(PanelControllerLogin instance, Context context) {
    instance.context = context;
  }

  public static void injectLocationDataProvider(PanelControllerLogin instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectConfig(PanelControllerLogin instance, FleetRemoteConfig config) {
    instance.config = config;
  }
}
