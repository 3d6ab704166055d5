/*
 * Supplies the QrCodeFeature. get passes the stored module to the static provideQrCodeFeature,
 * which calls the module's provider method and rejects a null result.
 */
package app.injection;

import app.features.QrCodeFeature;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideQrCodeFeatureFactory implements Factory<QrCodeFeature> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideQrCodeFeatureFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public QrCodeFeature get() {
    // Each call goes to the module again; this class stores only the module.
    return provideQrCodeFeature(module);
  }

  public static ApplicationModule_ProvideQrCodeFeatureFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideQrCodeFeatureFactory(module);
  }

  public static QrCodeFeature provideQrCodeFeature(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideQrCodeFeature(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
