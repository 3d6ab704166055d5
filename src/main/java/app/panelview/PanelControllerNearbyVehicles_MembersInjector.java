/*
 * Fills the injectable fields of a PanelControllerNearbyVehicles. injectMembers reads each of its
 * three providers once. It sets the base PanelController's top bar accessor and tracking manager
 * through PanelController_MembersInjector, then the controller's own locationDataProvider field.
 */
package app.panelview;

import app.global.LocationDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerNearbyVehicles_MembersInjector
    implements MembersInjector<PanelControllerNearbyVehicles> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  public PanelControllerNearbyVehicles_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<LocationDataProvider> locationDataProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.locationDataProvider = locationDataProvider;
  }

  public static MembersInjector<PanelControllerNearbyVehicles> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<LocationDataProvider> locationDataProvider) {
    return new PanelControllerNearbyVehicles_MembersInjector(topbarAccessorProvider, trackingManagerProvider, locationDataProvider);
  }

  /**
   * Base fields are set first, then the subclass field. Each call reads the providers again, so
   * the scope of each binding decides whether instances are shared.
   */
  @Override
  public void injectMembers(PanelControllerNearbyVehicles instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
  }

  /**
   * Public and static, so this one field can be set without an injector. The value is stored as
   * given, with no null check.
   */
  public static void injectLocationDataProvider(PanelControllerNearbyVehicles instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }
}
