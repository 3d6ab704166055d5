/*
 * Hands out the TrackingManager built by ApplicationModule.provideTrackingManager, either through
 * get() on an instance or through the static method directly. Each get() asks the module again,
 * because this class keeps no instance of its own.
 */
package app.injection;

import app.tracking.TrackingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTrackingManagerFactory implements Factory<TrackingManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTrackingManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TrackingManager get() {
    return provideTrackingManager(module);
  }

  public static ApplicationModule_ProvideTrackingManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideTrackingManagerFactory(module);
  }

  public static TrackingManager provideTrackingManager(ApplicationModule instance) {
    // A null from the module fails here with a NullPointerException carrying this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        instance.provideTrackingManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
