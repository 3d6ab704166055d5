/*
 * Fills the injected fields of a privacy settings controller from four providers. The shared base
 * fields, the top bar accessor and the tracking manager, go through the base injector's setters.
 * The controller's own context and shared preferences are set afterwards. The providers are kept
 * from construction and read again on each injectMembers call. The static inject methods let a
 * single field be set on its own without building the injector.
 */
package app.panelview;

import android.content.Context;
import android.content.SharedPreferences;

import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerPrivacySettings_MembersInjector implements MembersInjector<PanelControllerPrivacySettings> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Only stores the providers; no dependency value is requested until injectMembers runs.
   */
  public PanelControllerPrivacySettings_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * A plain factory around the constructor with the same parameter order.
   */
  public static MembersInjector<PanelControllerPrivacySettings> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PanelControllerPrivacySettings_MembersInjector(
        topbarAccessorProvider, trackingManagerProvider, contextProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PanelControllerPrivacySettings instance) {
    // Each line is an independent field assignment, so the order only matters if a provider's get
    // has side effects.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectContext(PanelControllerPrivacySettings instance, Context context) {
    instance.context = context;
  }

  /**
   * Assigns the field directly, so sharedPreferences on the controller must stay accessible from
   * this package.
   */
  public static void injectSharedPreferences(PanelControllerPrivacySettings instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
