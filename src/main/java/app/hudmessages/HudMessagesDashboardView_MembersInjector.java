/*
 * Sets the HudMessagesManager field of a HudMessagesDashboardView. injectMembers draws one manager
 * from the stored Provider per call, and injectHudManager writes it into the protected field.
 */
package app.hudmessages;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HudMessagesDashboardView_MembersInjector implements MembersInjector<HudMessagesDashboardView> {
  private final Provider<HudMessagesManager> hudManagerProvider;

  public HudMessagesDashboardView_MembersInjector(Provider<HudMessagesManager> hudManagerProvider) {
    this.hudManagerProvider = hudManagerProvider;
  }

  public static MembersInjector<HudMessagesDashboardView> create(
      Provider<HudMessagesManager> hudManagerProvider) {
    return new HudMessagesDashboardView_MembersInjector(hudManagerProvider);
  }

  @Override
  public void injectMembers(HudMessagesDashboardView instance) {
    // Messages reach the view only if this is the same manager that posters call post on, because
    // both registration and polling go through it.
    injectHudManager(instance, hudManagerProvider.get());
  }

  public static void injectHudManager(HudMessagesDashboardView instance,
      HudMessagesManager hudManager) {
    instance.hudManager = hudManager;
  }
}
