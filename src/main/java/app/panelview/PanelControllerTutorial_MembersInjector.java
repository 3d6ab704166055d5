/*
 * Fills a PanelControllerTutorial's injected fields from Dagger providers. It assigns the two base
 * PanelController fields through that class's injector, then context, text provider, current user
 * view model and remote config, in that order. The constructor and create store one provider per
 * dependency, and each injectMembers call fetches a value from every provider. The static inject
 * methods assign a single field each.
 */
package app.panelview;

import android.content.Context;

import app.global.CurrentUserViewModel;
import app.global.TextProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerTutorial_MembersInjector
    implements MembersInjector<PanelControllerTutorial> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  private final Provider<FleetRemoteConfig> configProvider;

  /**
   * Arguments are stored as given; nothing is fetched from them until injectMembers runs.
   */
  public PanelControllerTutorial_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<FleetRemoteConfig> configProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.configProvider = configProvider;
  }

  /**
   * Factory equivalent to the constructor, with the same argument order.
   */
  public static MembersInjector<PanelControllerTutorial> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<FleetRemoteConfig> configProvider) {
    return new PanelControllerTutorial_MembersInjector(
        topbarAccessorProvider,
        trackingManagerProvider,
        contextProvider,
        textProvider,
        currentUserViewModelProvider,
        configProvider);
  }

  /**
   * Once this runs, config and currentUserViewModel are set, which the tutorial's register button
   * and onResume rely on.
   */
  @Override
  public void injectMembers(PanelControllerTutorial instance) {
    // Base fields come first; topbarAccessor and trackingManager are declared on PanelController,
    // so that class's injector assigns them.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    injectConfig(instance, configProvider.get());
  }

  public static void injectContext(PanelControllerTutorial instance, Context context) {
    instance.context = context;
  }

  public static void injectTextProvider(
      PanelControllerTutorial instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectCurrentUserViewModel(
      PanelControllerTutorial instance, CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  /**
   * Assigns the remote config that the register button reads to choose its registration screen.
   */
  public static void injectConfig(PanelControllerTutorial instance, FleetRemoteConfig config) {
    instance.config = config;
  }
}
