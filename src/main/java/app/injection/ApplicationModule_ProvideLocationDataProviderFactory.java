/*
 * Supplies the LocationDataProvider. get forwards the stored module to the static
 * provideLocationDataProvider, which invokes the module's provider method and insists on a
 * non-null result.
 */
package app.injection;

import app.global.LocationDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLocationDataProviderFactory implements Factory<LocationDataProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLocationDataProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LocationDataProvider get() {
    // Nothing is cached here, so each get calls the module method again.
    return provideLocationDataProvider(module);
  }

  public static ApplicationModule_ProvideLocationDataProviderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideLocationDataProviderFactory(module);
  }

  public static LocationDataProvider provideLocationDataProvider(ApplicationModule instance) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideLocationDataProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
