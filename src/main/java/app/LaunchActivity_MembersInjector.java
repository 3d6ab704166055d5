/*
 * Supplies LaunchActivity's deep-link manager. injectMembers asks the provider once per call and
 * passes the result to injectDeeplinkManager, which writes the protected field directly.
 */
package app;

import app.global.DeepLinkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<DeepLinkManager> deeplinkManagerProvider;

  public LaunchActivity_MembersInjector(Provider<DeepLinkManager> deeplinkManagerProvider) {

    this.deeplinkManagerProvider = deeplinkManagerProvider;
  }

  public static MembersInjector<LaunchActivity> create(Provider<DeepLinkManager> deeplinkManagerProvider) {
    return new LaunchActivity_MembersInjector(deeplinkManagerProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    // There is no null check, so whatever the provider returns is stored as it is.
    injectDeeplinkManager(instance, deeplinkManagerProvider.get());
  }

  public static void injectDeeplinkManager(LaunchActivity instance,
      DeepLinkManager deeplinkManager) {
    instance.deeplinkManager = deeplinkManager;
  }
}
