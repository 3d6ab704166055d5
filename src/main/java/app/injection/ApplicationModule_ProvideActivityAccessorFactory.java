/*
 * Supplies an ActivityAccessor for injection. get passes the stored module to the static
 * provideActivityAccessor, which calls the module's provider method and checks the result.
 */
package app.injection;

import app.ActivityAccessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideActivityAccessorFactory implements Factory<ActivityAccessor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideActivityAccessorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ActivityAccessor get() {
    // This factory holds only the module, so each call reaches the module method again.
    return provideActivityAccessor(module);
  }

  public static ApplicationModule_ProvideActivityAccessorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideActivityAccessorFactory(module);
  }

  public static ActivityAccessor provideActivityAccessor(ApplicationModule instance) {
    // checkNotNull throws a NullPointerException carrying this message when the module returns
    // null.
    return Preconditions.checkNotNull(
        instance.provideActivityAccessor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
