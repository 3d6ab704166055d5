/*
 * Supplies the MapMarkerGraphicProvider. create and the constructor only keep the module, and get
 * routes through the static provider method, which calls the module and checks for null.
 */
package app.injection;

import app.map.MapMarkerGraphicProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMapMarkerGraphicProviderFactory implements Factory<MapMarkerGraphicProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMapMarkerGraphicProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MapMarkerGraphicProvider get() {
    // This class holds no instance, so repeated gets each reach the module method.
    return provideMapMarkerGraphicProvider(module);
  }

  public static ApplicationModule_ProvideMapMarkerGraphicProviderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideMapMarkerGraphicProviderFactory(module);
  }

  public static MapMarkerGraphicProvider provideMapMarkerGraphicProvider(
      ApplicationModule instance) {
    // A null from the module throws a NullPointerException carrying this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.provideMapMarkerGraphicProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
