/*
 * Hands out the ApiAdapter by calling the module through the static provideApiAdapter, which both
 * get and direct callers use.
 */
package app.injection;

import app.api.ApiAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApiAdapterFactory implements Factory<ApiAdapter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApiAdapterFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ApiAdapter get() {
    return provideApiAdapter(module);
  }

  public static ApplicationModule_ProvideApiAdapterFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApiAdapterFactory(module);
  }

  public static ApiAdapter provideApiAdapter(ApplicationModule instance) {
    // A null from the module raises a NullPointerException with the given message instead of
    // reaching a consumer.
    return Preconditions.checkNotNull(
        instance.provideApiAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
