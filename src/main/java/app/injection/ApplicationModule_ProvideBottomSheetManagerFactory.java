/*
 * Exposes the module's BottomSheetManager to the injection graph. The constructor and create only
 * keep the module, and each get runs the static provider method.
 */
package app.injection;

import app.bottomsheet.BottomSheetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideBottomSheetManagerFactory implements Factory<BottomSheetManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBottomSheetManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public BottomSheetManager get() {
    return provideBottomSheetManager(module);
  }

  public static ApplicationModule_ProvideBottomSheetManagerFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideBottomSheetManagerFactory(module);
  }

  public static BottomSheetManager provideBottomSheetManager(ApplicationModule instance) {
    // A null from the module becomes a NullPointerException carrying the message below, so a
    // missing manager fails at injection time.
    return Preconditions.checkNotNull(
        instance.provideBottomSheetManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
