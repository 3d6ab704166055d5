/*
 * Exposes the DirectionsAPI client built by ApplicationModule. create stores the module, and get
 * runs the static provideDirectionsAPI, which calls the module and checks its result.
 */
package app.injection;

import com.sysarel.directionsapi.api.DirectionsAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDirectionsAPIFactory implements Factory<DirectionsAPI> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDirectionsAPIFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DirectionsAPI get() {
    return provideDirectionsAPI(module);
  }

  public static ApplicationModule_ProvideDirectionsAPIFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDirectionsAPIFactory(module);
  }

  public static DirectionsAPI provideDirectionsAPI(ApplicationModule instance) {
    // A null client from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDirectionsAPI(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
