/*
 * Fills the top bar accessor and tracking manager fields of an existing PanelController from two
 * Dagger providers. injectMembers asks each provider for a value on every call, the accessor
 * first. The static inject methods each set one field and can be called on their own.
 */
package app.panelview;

import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelController_MembersInjector implements MembersInjector<PanelController> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public PanelController_MembersInjector(Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<PanelController> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new PanelController_MembersInjector(topbarAccessorProvider, trackingManagerProvider);
  }

  @Override
  public void injectMembers(PanelController instance) {
    // There is no null check: whatever a provider returns, null included, is written straight into
    // the field.
    injectTopbarAccessor(instance, topbarAccessorProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  public static void injectTopbarAccessor(PanelController instance,
      TopBarView.TopbarAccessor topbarAccessor) {
    instance.topbarAccessor = topbarAccessor;
  }

  public static void injectTrackingManager(PanelController instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
