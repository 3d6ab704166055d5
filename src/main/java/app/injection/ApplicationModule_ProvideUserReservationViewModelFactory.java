/*
 * Hands out the CurrentUserViewModel that ApplicationModule.provideUserReservationViewModel
 * builds, through get() or the static method. The factory keeps only the module, so every get()
 * asks the module again.
 */
package app.injection;

import app.global.CurrentUserViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideUserReservationViewModelFactory implements Factory<CurrentUserViewModel> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserReservationViewModelFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CurrentUserViewModel get() {
    return provideUserReservationViewModel(module);
  }

  public static ApplicationModule_ProvideUserReservationViewModelFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideUserReservationViewModelFactory(module);
  }

  public static CurrentUserViewModel provideUserReservationViewModel(ApplicationModule instance) {
    // The module's result is checked here: a null throws a NullPointerException with this message
    // rather than being returned.
    return Preconditions.checkNotNull(
        instance.provideUserReservationViewModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
