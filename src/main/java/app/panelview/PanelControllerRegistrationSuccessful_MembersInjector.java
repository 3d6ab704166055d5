/*
 * Fills the five injectable fields of a PanelControllerRegistrationSuccessful from providers
 * stored at construction. injectMembers resolves each provider once per call. It sets the two
 * PanelController fields through PanelController_MembersInjector first, then the text provider,
 * user data provider and event bus of the subclass, each through its own static method.
 */
package app.panelview;

import app.global.TextProvider;
import app.global.UserDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PanelControllerRegistrationSuccessful_MembersInjector implements MembersInjector<PanelControllerRegistrationSuccessful> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<EventBus> busProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers.
   */
  public PanelControllerRegistrationSuccessful_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TextProvider> textProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<EventBus> busProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.textProvider = textProvider;
    this.userDataProvider = userDataProvider;
    this.busProvider = busProvider;
  }

  /**
   * Static factory passing all five providers to the constructor in the same order.
   */
  public static MembersInjector<PanelControllerRegistrationSuccessful> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TextProvider> textProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<EventBus> busProvider) {
    return new PanelControllerRegistrationSuccessful_MembersInjector(
        topbarAccessorProvider,
        trackingManagerProvider,
        textProvider,
        userDataProvider,
        busProvider);
  }

  /**
   * Calling this again on the same instance overwrites all five fields with the providers' current
   * values; nulls are stored as given.
   */
  @Override
  public void injectMembers(PanelControllerRegistrationSuccessful instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectTextProvider(PanelControllerRegistrationSuccessful instance,
      TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectUserDataProvider(PanelControllerRegistrationSuccessful instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  /**
   * Writes the bus field directly; once the panel is shown, it posts its panel removal events
   * through this bus.
   */
  public static void injectBus(PanelControllerRegistrationSuccessful instance, EventBus bus) {
    instance.bus = bus;
  }
}
