/*
 * Supplies the TextProvider. get passes the stored module to the static provideTextProvider, which
 * calls the module's provider method and checks the result for null.
 */
package app.injection;

import app.global.TextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTextProviderFactory implements Factory<TextProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTextProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TextProvider get() {
    return provideTextProvider(module);
  }

  public static ApplicationModule_ProvideTextProviderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideTextProviderFactory(module);
  }

  public static TextProvider provideTextProvider(ApplicationModule instance) {
    // Throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideTextProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
