/*
 * Supplies the TopBarView.TopbarAccessor. get hands the stored module to the static
 * provideTopbarAccessor, which calls the module's provider method and checks that the result is
 * non-null.
 */
package app.injection;

import app.topbar.TopBarView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTopbarAccessorFactory implements Factory<TopBarView.TopbarAccessor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTopbarAccessorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TopBarView.TopbarAccessor get() {
    // This factory keeps only the module, so every call reaches the module method anew.
    return provideTopbarAccessor(module);
  }

  public static ApplicationModule_ProvideTopbarAccessorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideTopbarAccessorFactory(module);
  }

  public static TopBarView.TopbarAccessor provideTopbarAccessor(ApplicationModule instance) {
    // A null accessor from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideTopbarAccessor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
