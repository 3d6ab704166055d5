/*
 * Supplies the TimeManager. get forwards the stored module to the static provideTimeManager, which
 * calls the module and rejects a null result.
 */
package app.injection;

import app.global.TimeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTimeManagerFactory implements Factory<TimeManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTimeManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TimeManager get() {
    // Each get calls the module again. Each TimeManager keeps its own ticker, so whether callers
    // share one ticker depends on what the module method returns.
    return provideTimeManager(module);
  }

  public static ApplicationModule_ProvideTimeManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideTimeManagerFactory(module);
  }

  public static TimeManager provideTimeManager(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTimeManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
