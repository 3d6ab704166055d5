/*
 * Fills the injected fields of the five-star rating panel from Dagger providers. injectMembers
 * first sets the fields declared in the base panel controller through that class's injector, then
 * this class's own context, activity accessor and tracking manager.
 */
package app.panelview;

import android.content.Context;

import app.ActivityAccessor;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerFiveStarRating_MembersInjector
    implements MembersInjector<PanelControllerFiveStarRating> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  /**
   * Supplies this subclass's own trackingManager field, which is separate from the base-class
   * field filled from trackingManagerProvider.
   */
  private final Provider<TrackingManager> trackingManagerProvider2;

  public PanelControllerFiveStarRating_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<Context> contextProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider2) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.contextProvider = contextProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.trackingManagerProvider2 = trackingManagerProvider2;
  }

  /**
   * A static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<PanelControllerFiveStarRating> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<Context> contextProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider2) {
    return new PanelControllerFiveStarRating_MembersInjector(
        topbarAccessorProvider,
        trackingManagerProvider,
        contextProvider,
        activityAccessorProvider,
        trackingManagerProvider2);
  }

  @Override
  public void injectMembers(PanelControllerFiveStarRating instance) {
    // Each provider's get() is called at injection time, so the providers' scoping decides whether
    // instances are shared between panels.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(
        instance, trackingManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectTrackingManager(instance, trackingManagerProvider2.get());
  }

  public static void injectContext(PanelControllerFiveStarRating instance, Context context) {
    instance.context = context;
  }

  public static void injectActivityAccessor(
      PanelControllerFiveStarRating instance, ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  /**
   * Writes the field declared in PanelControllerFiveStarRating, since the parameter's static type
   * selects it over the base-class field of the same name.
   */
  public static void injectTrackingManager(
      PanelControllerFiveStarRating instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
