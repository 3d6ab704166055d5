/*
 * Supplies the FleetFormat helper. get hands the stored module to the static provideFleetFormat,
 * which calls the module's provider method and checks for null.
 */
package app.injection;

import com.sysarel.businesscomponents.util.FleetFormat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFleetFormatFactory implements Factory<FleetFormat> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFleetFormatFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FleetFormat get() {
    return provideFleetFormat(module);
  }

  public static ApplicationModule_ProvideFleetFormatFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideFleetFormatFactory(module);
  }

  public static FleetFormat provideFleetFormat(ApplicationModule instance) {
    // checkNotNull throws a NullPointerException with the message below when the module returns
    // null.
    return Preconditions.checkNotNull(
        instance.provideFleetFormat(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
