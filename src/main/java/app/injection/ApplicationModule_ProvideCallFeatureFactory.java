/*
 * Supplies a CallFeature. get hands the stored module to the static provideCallFeature, which
 * calls the module's provider method and checks the result for null.
 */
package app.injection;

import app.features.CallFeature;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCallFeatureFactory implements Factory<CallFeature> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCallFeatureFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CallFeature get() {
    return provideCallFeature(module);
  }

  public static ApplicationModule_ProvideCallFeatureFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCallFeatureFactory(module);
  }

  public static CallFeature provideCallFeature(ApplicationModule instance) {
    // Throws a NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(
        instance.provideCallFeature(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
