/*
 * Supplies the StoragePermissionFeature. get forwards the stored module to the static
 * provideStoragePermissionFeature, which invokes the module's provider method and enforces a
 * non-null return.
 */
package app.injection;

import app.features.StoragePermissionFeature;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideStoragePermissionFeatureFactory implements Factory<StoragePermissionFeature> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideStoragePermissionFeatureFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public StoragePermissionFeature get() {
    // Nothing is cached here, so repeated gets each call the module.
    return provideStoragePermissionFeature(module);
  }

  public static ApplicationModule_ProvideStoragePermissionFeatureFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideStoragePermissionFeatureFactory(module);
  }

  public static StoragePermissionFeature provideStoragePermissionFeature(
      ApplicationModule instance) {
    // A null from the module raises a NullPointerException with the message below instead of
    // injecting null.
    return Preconditions.checkNotNull(
        instance.provideStoragePermissionFeature(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
