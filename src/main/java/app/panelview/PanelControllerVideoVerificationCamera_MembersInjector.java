/*
 * Fills the four injectable fields of a PanelControllerVideoVerificationCamera. The top-bar
 * accessor and tracking manager go into PanelController fields through
 * PanelController_MembersInjector, and the activity accessor and context are assigned directly on
 * the instance. Providers are stored at construction and each one is asked once per injectMembers
 * call.
 */
package app.panelview;

import android.content.Context;

import app.ActivityAccessor;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerVideoVerificationCamera_MembersInjector implements MembersInjector<PanelControllerVideoVerificationCamera> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<Context> contextProvider;

  public PanelControllerVideoVerificationCamera_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<Context> contextProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static factory taking the providers in constructor order and returning them behind the
   * MembersInjector interface.
   */
  public static MembersInjector<PanelControllerVideoVerificationCamera> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider, Provider<Context> contextProvider) {
    return new PanelControllerVideoVerificationCamera_MembersInjector(topbarAccessorProvider, trackingManagerProvider, activityAccessorProvider, contextProvider);
  }

  @Override
  public void injectMembers(PanelControllerVideoVerificationCamera instance) {
    // Inherited PanelController fields are set before the camera controller's own; each provider's
    // get() runs once for every instance injected.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Static setters write the field directly, so activityAccessor and context must stay visible to
   * this package; each can also be called alone to set one dependency.
   */
  public static void injectActivityAccessor(PanelControllerVideoVerificationCamera instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectContext(PanelControllerVideoVerificationCamera instance,
      Context context) {
    instance.context = context;
  }
}
