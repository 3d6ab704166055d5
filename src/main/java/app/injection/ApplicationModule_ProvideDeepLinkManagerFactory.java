/*
 * Supplies the DeepLinkManager. get passes the stored module to the static provideDeepLinkManager,
 * which calls the module and checks that the result is non-null.
 */
package app.injection;

import app.global.DeepLinkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeepLinkManagerFactory implements Factory<DeepLinkManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDeepLinkManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DeepLinkManager get() {
    // This factory holds only the module, so every call goes to the module method again.
    return provideDeepLinkManager(module);
  }

  public static ApplicationModule_ProvideDeepLinkManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDeepLinkManagerFactory(module);
  }

  public static DeepLinkManager provideDeepLinkManager(ApplicationModule instance) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideDeepLinkManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
