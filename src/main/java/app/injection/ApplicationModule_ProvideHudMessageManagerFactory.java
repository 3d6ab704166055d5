/*
 * Supplies the HudMessagesManager. get passes the stored module to the static
 * provideHudMessageManager, which calls the module and rejects null.
 */
package app.injection;

import app.hudmessages.HudMessagesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideHudMessageManagerFactory implements Factory<HudMessagesManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideHudMessageManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public HudMessagesManager get() {
    // The dashboard view registers on, and polls, the manager it receives, so messages show only
    // when posters and view share one manager. This factory calls the module on every get and does
    // not cache one itself.
    return provideHudMessageManager(module);
  }

  public static ApplicationModule_ProvideHudMessageManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideHudMessageManagerFactory(module);
  }

  public static HudMessagesManager provideHudMessageManager(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHudMessageManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
