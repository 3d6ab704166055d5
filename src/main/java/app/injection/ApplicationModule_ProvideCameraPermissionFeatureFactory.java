/*
 * Makes the module's CameraPermissionFeature injectable. Each get routes through the static
 * provideCameraPermissionFeature, which invokes the module and requires a non-null return.
 */
package app.injection;

import app.features.CameraPermissionFeature;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCameraPermissionFeatureFactory implements Factory<CameraPermissionFeature> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCameraPermissionFeatureFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CameraPermissionFeature get() {
    // Nothing is cached here, so repeated gets each call the module method.
    return provideCameraPermissionFeature(module);
  }

  public static ApplicationModule_ProvideCameraPermissionFeatureFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideCameraPermissionFeatureFactory(module);
  }

  public static CameraPermissionFeature provideCameraPermissionFeature(ApplicationModule instance) {
    // On null, the check throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideCameraPermissionFeature(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
