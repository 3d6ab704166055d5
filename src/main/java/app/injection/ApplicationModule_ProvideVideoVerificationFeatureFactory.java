/*
 * Hands out the VideoVerificationFeature that ApplicationModule.provideVideoVerificationFeature
 * builds, through get() on an instance or the static method without one. The factory caches
 * nothing, so each get() calls the module again.
 */
package app.injection;

import app.features.VideoVerificationFeature;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideVideoVerificationFeatureFactory implements Factory<VideoVerificationFeature> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideVideoVerificationFeatureFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public VideoVerificationFeature get() {
    return provideVideoVerificationFeature(module);
  }

  public static ApplicationModule_ProvideVideoVerificationFeatureFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideVideoVerificationFeatureFactory(module);
  }

  public static VideoVerificationFeature provideVideoVerificationFeature(
      ApplicationModule instance) {
    // A null from the module is turned into a NullPointerException with this message, so callers
    // can rely on a non-null result.
    return Preconditions.checkNotNull(
        instance.provideVideoVerificationFeature(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
