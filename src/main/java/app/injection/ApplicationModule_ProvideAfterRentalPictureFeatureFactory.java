/*
 * Supplies an AfterRentalPictureFeature for injection. get forwards the module it was created with
 * to the static provider method, which invokes the module and refuses a null result.
 */
package app.injection;

import app.features.AfterRentalPictureFeature;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAfterRentalPictureFeatureFactory implements Factory<AfterRentalPictureFeature> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAfterRentalPictureFeatureFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AfterRentalPictureFeature get() {
    // Nothing is cached here, so each get reaches the module method again.
    return provideAfterRentalPictureFeature(module);
  }

  public static ApplicationModule_ProvideAfterRentalPictureFeatureFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideAfterRentalPictureFeatureFactory(module);
  }

  public static AfterRentalPictureFeature provideAfterRentalPictureFeature(
      ApplicationModule instance) {
    // A null from the module ends in a NullPointerException with this message rather than an
    // injected null.
    return Preconditions.checkNotNull(
        instance.provideAfterRentalPictureFeature(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
