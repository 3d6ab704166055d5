/*
 * Dagger members injector that fills the three @Inject fields of
 * PanelControllerWebAndroidJsInterface from its providers. injectMembers calls get() on each
 * provider once per call, so each new bridge object receives whatever instance that provider
 * supplies at that moment.
 */
package app.panelview;

import android.content.Context;

import app.global.UserDataProvider;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerWebAndroidJsInterface_MembersInjector implements MembersInjector<PanelControllerWebAndroidJsInterface> {
  private final Provider<Context> contextProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<UserDataProvider> userDataProvider;

  public PanelControllerWebAndroidJsInterface_MembersInjector(Provider<Context> contextProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<UserDataProvider> userDataProvider) {
    this.contextProvider = contextProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.userDataProvider = userDataProvider;
  }

  /**
   * Static factory that takes the providers in the same order as the constructor.
   */
  public static MembersInjector<PanelControllerWebAndroidJsInterface> create(
      Provider<Context> contextProvider, Provider<TrackingManager> trackingManagerProvider,
      Provider<UserDataProvider> userDataProvider) {
    return new PanelControllerWebAndroidJsInterface_MembersInjector(contextProvider, trackingManagerProvider, userDataProvider);
  }

  @Override
  public void injectMembers(PanelControllerWebAndroidJsInterface instance) {
    // The fields are written directly, which Dagger field injection can only do because they are
    // not private.
    injectContext(instance, contextProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
  }

  public static void injectContext(PanelControllerWebAndroidJsInterface instance, Context context) {
    instance.context = context;
  }

  public static void injectTrackingManager(PanelControllerWebAndroidJsInterface instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectUserDataProvider(PanelControllerWebAndroidJsInterface instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }
}
