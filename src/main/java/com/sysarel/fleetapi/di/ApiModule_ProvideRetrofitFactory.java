/*
 * Supplies the shared Retrofit for dependency injection from four inputs: the base URL, the
 * OkHttpClient, the call adapter factory and the Gson converter factory. Each input comes from its
 * own provider and goes to ApiModule.provideRetrofit. The constructor and create() only store the
 * providers, so nothing is resolved until get() runs. The static provideRetrofit can be called
 * directly with ready values.
 */
package com.sysarel.fleetapi.di;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CallAdapter.Factory> adapterFactoryProvider;

  private final Provider<GsonConverterFactory> jsonConverterFactoryProvider;

  public ApiModule_ProvideRetrofitFactory(
      ApiModule module,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CallAdapter.Factory> adapterFactoryProvider,
      Provider<GsonConverterFactory> jsonConverterFactoryProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.adapterFactoryProvider = adapterFactoryProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are resolved in argument order, so the client is built before the adapter and
    // converter factories. Building the client pulls in the authenticator, whose repository stays
    // lazy and so does not request this Retrofit again.
    return provideRetrofit(
        module,
        baseUrlProvider.get(),
        okHttpClientProvider.get(),
        adapterFactoryProvider.get(),
        jsonConverterFactoryProvider.get());
  }

  public static ApiModule_ProvideRetrofitFactory create(
      ApiModule module,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CallAdapter.Factory> adapterFactoryProvider,
      Provider<GsonConverterFactory> jsonConverterFactoryProvider) {
    return new ApiModule_ProvideRetrofitFactory(
        module,
        baseUrlProvider,
        okHttpClientProvider,
        adapterFactoryProvider,
        jsonConverterFactoryProvider);
  }

  /**
   * A null Retrofit is rejected with a NullPointerException carrying the message below. Failures
   * inside Retrofit's own builder, such as a base URL without a trailing slash, surface here as
   * exceptions from the module call.
   */
  public static Retrofit provideRetrofit(
      ApiModule instance,
      String baseUrl,
      OkHttpClient okHttpClient,
      CallAdapter.Factory adapterFactory,
      GsonConverterFactory jsonConverterFactory) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(baseUrl, okHttpClient, adapterFactory, jsonConverterFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
