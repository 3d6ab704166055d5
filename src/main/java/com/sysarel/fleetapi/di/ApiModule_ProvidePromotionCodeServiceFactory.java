/*
 * Supplies PromotionCodeService for dependency injection. Each get() resolves a Retrofit from its
 * provider and routes it through the static providePromotionCodeService to the module method. That
 * helper refuses a null result with a NullPointerException and message. It can also be called
 * directly with a ready Retrofit, while create() and the constructor merely store the module and
 * provider.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.PromotionCodeService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidePromotionCodeServiceFactory implements Factory<PromotionCodeService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidePromotionCodeServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PromotionCodeService get() {
    return providePromotionCodeService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvidePromotionCodeServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidePromotionCodeServiceFactory(module, retrofitProvider);
  }

  public static PromotionCodeService providePromotionCodeService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providePromotionCodeService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
