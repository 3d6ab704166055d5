/*
 * Wires the directions library's objects from one DirectionsApiModule and hands the resulting
 * DirectionsRepository to DirectionsAPI objects. The Builder insists on a module, and build passes
 * it to the constructor, whose initialize chains the module's factories. Base URL, client, call
 * adapter factory and converter feed Retrofit, Retrofit feeds the service, and the service feeds
 * the repository. initialize only links providers; the first inject pulls the repository, which
 * builds the rest of the chain on demand.
 */
package com.sysarel.directionsapi.di;

import com.sysarel.directionsapi.api.DirectionsAPI;
import com.sysarel.directionsapi.api.DirectionsAPI_MembersInjector;
import com.sysarel.directionsapi.repository.DirectionsRepository;
import com.sysarel.directionsapi.service.DirectionsService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every provider is scoped, so one client, Retrofit, service and repository serve all
 * DirectionsAPI objects injected by this component.
 */
public final class DaggerDirectionsApiComponent implements DirectionsApiComponent {
  private Provider<String> provideBaseUrlProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<CallAdapter.Factory> provideAdapterFactoryProvider;

  private Provider<GsonConverterFactory> provideConverterProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<DirectionsService> provideDirectionsServiceProvider;

  private Provider<DirectionsRepository> provideDirectionsRepositoryProvider;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * module.
   */
  private DaggerDirectionsApiComponent(DirectionsApiModule directionsApiModuleParam) {
    initialize(directionsApiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DirectionsApiModule directionsApiModuleParam) {
    // Order matters: each provider must be assigned before a later create call receives it. create
    // stores the reference it is given, so moving Retrofit above its inputs would hand it null
    // providers.
    this.provideBaseUrlProvider =
        DoubleCheck.provider(DirectionsApiModule_ProvideBaseUrlFactory.create(directionsApiModuleParam));
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            DirectionsApiModule_ProvideOkHttpClientFactory.create(directionsApiModuleParam));
    this.provideAdapterFactoryProvider =
        DoubleCheck.provider(
            DirectionsApiModule_ProvideAdapterFactoryFactory.create(directionsApiModuleParam));
    this.provideConverterProvider =
        DoubleCheck.provider(
            DirectionsApiModule_ProvideConverterFactory.create(directionsApiModuleParam));
    // Retrofit receives providers, not values. The URL, client, adapter and converter are
    // therefore resolved only when Retrofit itself is first requested.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            DirectionsApiModule_ProvideRetrofitFactory.create(
                directionsApiModuleParam,
                provideBaseUrlProvider,
                provideOkHttpClientProvider,
                provideAdapterFactoryProvider,
                provideConverterProvider));
    this.provideDirectionsServiceProvider =
        DoubleCheck.provider(
            DirectionsApiModule_ProvideDirectionsServiceFactory.create(
                directionsApiModuleParam, provideRetrofitProvider));
    // The repository sits at the end of the chain; getting it the first time builds the service,
    // Retrofit and all four Retrofit inputs.
    this.provideDirectionsRepositoryProvider =
        DoubleCheck.provider(
            DirectionsApiModule_ProvideDirectionsRepositoryFactory.create(
                directionsApiModuleParam, provideDirectionsServiceProvider));
  }

  @Override
  public void inject(DirectionsAPI directionsAPI) {
    injectDirectionsAPI(directionsAPI);
  }

  private DirectionsAPI injectDirectionsAPI(DirectionsAPI instance) {
    // Later inject calls reuse the cached repository, so every DirectionsAPI injected by this
    // component gets the same object.
    DirectionsAPI_MembersInjector.injectDirections(instance, provideDirectionsRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private DirectionsApiModule directionsApiModule;

    private Builder() {
    }

    public Builder directionsApiModule(DirectionsApiModule directionsApiModule) {
      // A null module fails here with NullPointerException, at the moment it is passed rather than
      // later at build time.
      this.directionsApiModule = Preconditions.checkNotNull(directionsApiModule);
      return this;
    }

    public DirectionsApiComponent build() {
      // There is no default module, because the module needs the API key.
      Preconditions.checkBuilderRequirement(directionsApiModule, DirectionsApiModule.class);
      return new DaggerDirectionsApiComponent(directionsApiModule);
    }
  }
}
