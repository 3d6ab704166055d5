/*
 * Holds one provider per injected dependency of PanelControllerVideoVerification and, in
 * injectMembers, asks each for a value and writes it into the instance. The two PanelController
 * fields go through PanelController_MembersInjector; activityAccessor, context, userDataProvider
 * and api are assigned directly. The controller calls ApplicationModule.getComponent().inject in
 * onCreate and later uses context and api for toasts, cache clearing and the upload, so injection
 * must finish before any of those run.
 */
package app.panelview;

import android.content.Context;

import app.ActivityAccessor;
import app.api.ApiAdapter;
import app.global.UserDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerVideoVerification_MembersInjector implements MembersInjector<PanelControllerVideoVerification> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<ApiAdapter> apiProvider;

  /**
   * Providers are stored as given; nothing is resolved until injectMembers.
   */
  public PanelControllerVideoVerification_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider, Provider<Context> contextProvider,
      Provider<UserDataProvider> userDataProvider, Provider<ApiAdapter> apiProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.contextProvider = contextProvider;
    this.userDataProvider = userDataProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<PanelControllerVideoVerification> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider, Provider<Context> contextProvider,
      Provider<UserDataProvider> userDataProvider, Provider<ApiAdapter> apiProvider) {
    return new PanelControllerVideoVerification_MembersInjector(topbarAccessorProvider, trackingManagerProvider, activityAccessorProvider, contextProvider, userDataProvider, apiProvider);
  }

  @Override
  public void injectMembers(PanelControllerVideoVerification instance) {
    // Base-class fields first, then the subclass's own; a provider without scoping hands out a new
    // object on each call.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectContext(instance, contextProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectApi(instance, apiProvider.get());
  }

  /**
   * Each static setter writes one field directly, so the target fields must stay non-private.
   */
  public static void injectActivityAccessor(PanelControllerVideoVerification instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectContext(PanelControllerVideoVerification instance, Context context) {
    instance.context = context;
  }

  public static void injectUserDataProvider(PanelControllerVideoVerification instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  /**
   * api is the adapter the controller subscribes to when it submits both videos.
   */
  public static void injectApi(PanelControllerVideoVerification instance, ApiAdapter api) {
    instance.api = api;
  }
}
