/*
 * Supplies the OkHttpClient for dependency injection by fetching a TokenRefreshAuthenticator from
 * its provider and passing it to ApiModule.provideOkHttpClient. The authenticator is resolved
 * inside get(), so building this factory does not touch the authentication graph. The
 * authenticator holds AuthRepository only through a Lazy, so building the client does not require
 * the repository. A null client throws a NullPointerException.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.api.TokenRefreshAuthenticator;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<TokenRefreshAuthenticator> authenticatorProvider;

  public ApiModule_ProvideOkHttpClientFactory(
      ApiModule module,
      Provider<TokenRefreshAuthenticator> authenticatorProvider) {
    this.module = module;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, authenticatorProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientFactory create(
      ApiModule module,
      Provider<TokenRefreshAuthenticator> authenticatorProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(module, authenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(ApiModule instance, TokenRefreshAuthenticator authenticator) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(authenticator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
