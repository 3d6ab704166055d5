/*
 * Hands out the UserDataProvider built by ApplicationModule.provideUserDataProvider, through get()
 * or the static method. Each get() call goes back to the module, because nothing is stored here
 * but the module itself.
 */
package app.injection;

import app.global.UserDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideUserDataProviderFactory implements Factory<UserDataProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserDataProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UserDataProvider get() {
    return provideUserDataProvider(module);
  }

  public static ApplicationModule_ProvideUserDataProviderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideUserDataProviderFactory(module);
  }

  public static UserDataProvider provideUserDataProvider(ApplicationModule instance) {
    // A null from the module throws a NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(
        instance.provideUserDataProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
