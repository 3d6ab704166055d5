/*
 * Hands out the WebFeature built by ApplicationModule.provideWebFeature, through get() or the
 * static method. No instance is kept here, so every get() goes back to the module.
 */
package app.injection;

import app.features.WebFeature;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideWebFeatureFactory implements Factory<WebFeature> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideWebFeatureFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public WebFeature get() {
    return provideWebFeature(module);
  }

  public static ApplicationModule_ProvideWebFeatureFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideWebFeatureFactory(module);
  }

  public static WebFeature provideWebFeature(ApplicationModule instance) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideWebFeature(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
