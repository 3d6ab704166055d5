/*
 * Fills the injected fields of a point-of-interest detail controller from three providers. The two
 * base fields go through PanelController_MembersInjector's static setters, and the controller's
 * own context is set afterwards. Each injectMembers call asks every provider for a value again, so
 * whether instances are shared depends on how those providers are scoped.
 */
package app.panelview;

import android.content.Context;

import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerPointOfInterestDetail_MembersInjector implements MembersInjector<PanelControllerPointOfInterestDetail> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<Context> contextProvider;

  public PanelControllerPointOfInterestDetail_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PanelControllerPointOfInterestDetail> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider) {
    return new PanelControllerPointOfInterestDetail_MembersInjector(
        topbarAccessorProvider, trackingManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(PanelControllerPointOfInterestDetail instance) {
    // Base fields are filled before the subclass's own context, the same order the other
    // controller injectors shown here use.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Static, so this single assignment can be reused without building an injector; it writes the
   * protected field directly, which works because this class shares the controller's package.
   */
  public static void injectContext(PanelControllerPointOfInterestDetail instance, Context context) {
    instance.context = context;
  }
}
