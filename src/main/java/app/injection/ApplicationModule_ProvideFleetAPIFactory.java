/*
 * Supplies the FleetAPI client. get forwards the stored module to the static provideFleetAPI,
 * which calls the module and turns a null result into an exception.
 */
package app.injection;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFleetAPIFactory implements Factory<FleetAPI> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFleetAPIFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FleetAPI get() {
    // Each call reaches the module anew, since this class keeps only the module.
    return provideFleetAPI(module);
  }

  public static ApplicationModule_ProvideFleetAPIFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideFleetAPIFactory(module);
  }

  public static FleetAPI provideFleetAPI(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFleetAPI(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
