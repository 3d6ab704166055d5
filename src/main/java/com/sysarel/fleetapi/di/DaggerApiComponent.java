/*
 * Wires the networking stack and every repository for FleetAPI from a single ApiModule. The
 * Builder takes the module, the constructor runs initialize once to link providers, and inject
 * then pulls repositories from them into a FleetAPI. Nearly every provider is memoized with
 * DoubleCheck, so services, repositories, the OkHttpClient and Retrofit are each built on first
 * request and then shared. Retrofit and the auth chain depend on each other through the HTTP
 * client, so initialize first hands out a DelegateFactory for Retrofit and fills it in once the
 * real Retrofit provider exists.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.api.FleetAPI_MembersInjector;
import com.sysarel.fleetapi.api.TokenRefreshAuthenticator;
import com.sysarel.fleetapi.api.TokenRefreshAuthenticator_Factory;
import com.sysarel.fleetapi.repository.AuthRepository;
import com.sysarel.fleetapi.repository.CustomerRepository;
import com.sysarel.fleetapi.repository.DamageReportRepository;
import com.sysarel.fleetapi.repository.LanguageRepository;
import com.sysarel.fleetapi.repository.PaymentRepository;
import com.sysarel.fleetapi.repository.PromotionCodeRepository;
import com.sysarel.fleetapi.repository.RentRepository;
import com.sysarel.fleetapi.repository.ReservationRepository;
import com.sysarel.fleetapi.repository.TerritoryRepository;
import com.sysarel.fleetapi.repository.UserAuthRepository;
import com.sysarel.fleetapi.repository.UserRepository;
import com.sysarel.fleetapi.repository.VehicleRepository;
import com.sysarel.fleetapi.service.AuthService;
import com.sysarel.fleetapi.service.CustomerService;
import com.sysarel.fleetapi.service.DamageReportService;
import com.sysarel.fleetapi.service.LanguageService;
import com.sysarel.fleetapi.service.PaymentService;
import com.sysarel.fleetapi.service.PromotionCodeService;
import com.sysarel.fleetapi.service.RentService;
import com.sysarel.fleetapi.service.ReservationService;
import com.sysarel.fleetapi.service.TerritoryService;
import com.sysarel.fleetapi.service.UserService;
import com.sysarel.fleetapi.service.VehicleService;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerApiComponent implements ApiComponent {
  /**
   * Every field is assigned once inside initialize and read afterwards; all of them except
   * tokenRefreshAuthenticatorProvider resolve to a DoubleCheck, so each one yields a single
   * instance per component.
   */
  private Provider<String> provideBaseUrlProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<TokenRefreshAuthenticator> tokenRefreshAuthenticatorProvider;

  private Provider<AuthRepository> provideAuthRepositoryProvider;

  private Provider<AuthService> provideAuthServiceProvider;

  /**
   * Holds the DelegateFactory placeholder rather than the memoized Retrofit provider itself; after
   * initialize sets its delegate, every get() forwards to that one shared Retrofit.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<CallAdapter.Factory> provideAdapterFactoryProvider;

  private Provider<GsonConverterFactory> provideConverterProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private Provider<UserService> provideUserServiceProvider;

  private Provider<RentRepository> provideRentRepositoryProvider;

  private Provider<RentService> provideRentServiceProvider;

  private Provider<TerritoryRepository> provideTerritoryRepositoryProvider;

  private Provider<TerritoryService> provideTerritoryServiceProvider;

  private Provider<LanguageRepository> provideLanguageRepositoryProvider;

  private Provider<LanguageService> provideLanguageServiceProvider;

  private Provider<CustomerRepository> provideCustomerRepositoryProvider;

  private Provider<CustomerService> provideCustomerServiceProvider;

  private Provider<PaymentRepository> providePaymentRepositoryProvider;

  private Provider<PaymentService> providePaymentServiceProvider;

  private Provider<UserAuthRepository> provideUserAuthRepositoryProvider;

  private Provider<DamageReportService> provideDamageReportServiceProvider;

  private Provider<DamageReportRepository> provideDamageReportRepositoryProvider;

  private Provider<VehicleRepository> provideVehicleRepositoryProvider;

  private Provider<VehicleService> provideVehicleServiceProvider;

  private Provider<PromotionCodeService> providePromotionCodeServiceProvider;

  private Provider<ReservationService> provideReservationServiceProvider;

  /**
   * Private so that a component is only made through Builder.build, which has already checked that
   * the module is present.
   */
  private DaggerApiComponent(ApiModule apiModuleParam) {
    initialize(apiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a fresh repository on each call; only the PromotionCodeService behind it is memoized,
   * so every injected FleetAPI gets its own repository wrapping the shared service.
   */
  private PromotionCodeRepository getPromotionCodeRepository() {
    return new PromotionCodeRepository(providePromotionCodeServiceProvider.get());
  }

  /**
   * Same pattern as getPromotionCodeRepository: a new ReservationRepository per call around the
   * single memoized ReservationService.
   */
  private ReservationRepository getReservationRepository() {
    return new ReservationRepository(provideReservationServiceProvider.get());
  }

  /**
   * Runs once from the constructor. Statement order matters because later providers read fields
   * set by earlier ones, and a field read before its assignment would be captured as null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApiModule apiModuleParam) {
    // Fields are assigned inside the argument expressions, so the innermost completes first: the
    // Retrofit placeholder, then AuthService, AuthRepository, the token authenticator and finally
    // OkHttpClient, which depends on that authenticator. The authenticator provider is the one
    // provider here left without DoubleCheck.
    this.provideBaseUrlProvider =
        DoubleCheck.provider(ApiModule_ProvideBaseUrlFactory.create(apiModuleParam));
    // Retrofit is needed by the auth service before it can be built, so a delegate is set later
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            ApiModule_ProvideOkHttpClientFactory.create(
                apiModuleParam,
                tokenRefreshAuthenticatorProvider =
                    TokenRefreshAuthenticator_Factory.create(
                        provideAuthRepositoryProvider =
                            DoubleCheck.provider(
                                ApiModule_ProvideAuthRepositoryFactory.create(
                                    apiModuleParam,
                                    provideAuthServiceProvider =
                                        DoubleCheck.provider(
                                            ApiModule_ProvideAuthServiceFactory.create(
                                                apiModuleParam,
                                                provideRetrofitProvider =
                                                    new DelegateFactory<>())))))));
    this.provideAdapterFactoryProvider =
        DoubleCheck.provider(ApiModule_ProvideAdapterFactoryFactory.create(apiModuleParam));
    this.provideConverterProvider =
        DoubleCheck.provider(ApiModule_ProvideConverterFactory.create(apiModuleParam));
    // The real Retrofit provider needs provideOkHttpClientProvider, which reaches back through the
    // authenticator and AuthService to the placeholder; that is the cycle the placeholder breaks.
    // The adapter and converter providers must already be set here.
    Provider<Retrofit> provider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitFactory.create(
                apiModuleParam,
                provideBaseUrlProvider,
                provideOkHttpClientProvider,
                provideAdapterFactoryProvider,
                provideConverterProvider));
    // From here on the placeholder forwards to the memoized Retrofit; a DelegateFactory can be
    // given a delegate only once, and a get() on it before this point would fail, but no get() is
    // issued while initialize runs.
    DelegateFactory.setDelegate(provideRetrofitProvider, provider);
    // Services from here on receive the placeholder rather than the local provider; both reach the
    // same Retrofit now that the delegate is set. Each service provider is memoized and stored in
    // its own field as it is built.
    this.provideUserRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvideUserRepositoryFactory.create(
                apiModuleParam,
                provideUserServiceProvider =
                    DoubleCheck.provider(
                        ApiModule_ProvideUserServiceFactory.create(
                            apiModuleParam, provideRetrofitProvider))));
    this.provideRentRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRentRepositoryFactory.create(
                apiModuleParam,
                provideRentServiceProvider =
                    DoubleCheck.provider(
                        ApiModule_ProvideRentServiceFactory.create(
                            apiModuleParam, provideRetrofitProvider))));
    this.provideTerritoryRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvideTerritoryRepositoryFactory.create(
                apiModuleParam,
                provideTerritoryServiceProvider =
                    DoubleCheck.provider(
                        ApiModule_ProvideTerritoryServiceFactory.create(
                            apiModuleParam, provideRetrofitProvider))));
    this.provideLanguageRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvideLanguageRepositoryFactory.create(
                apiModuleParam,
                provideLanguageServiceProvider =
                    DoubleCheck.provider(
                        ApiModule_ProvideLanguageServiceFactory.create(
                            apiModuleParam, provideRetrofitProvider))));
    this.provideCustomerRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvideCustomerRepositoryFactory.create(
                apiModuleParam,
                provideCustomerServiceProvider =
                    DoubleCheck.provider(
                        ApiModule_ProvideCustomerServiceFactory.create(
                            apiModuleParam, provideRetrofitProvider))));
    this.providePaymentRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvidePaymentRepositoryFactory.create(
                apiModuleParam,
                providePaymentServiceProvider =
                    DoubleCheck.provider(
                        ApiModule_ProvidePaymentServiceFactory.create(
                            apiModuleParam, provideRetrofitProvider))));
    // Reuses the UserService and AuthService providers set above, so this repository shares
    // service instances with UserRepository and AuthRepository; it has to stay after both
    // assignments.
    this.provideUserAuthRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvideUserAuthRepositoryFactory.create(
                apiModuleParam, provideUserServiceProvider, provideAuthServiceProvider));
    this.provideDamageReportRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvideDamageReportRepositoryFactory.create(
                apiModuleParam,
                provideDamageReportServiceProvider =
                    DoubleCheck.provider(
                        ApiModule_ProvideDamageReportServiceFactory.create(
                            apiModuleParam, provideRetrofitProvider))));
    this.provideVehicleRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvideVehicleRepositoryFactory.create(
                apiModuleParam,
                provideVehicleServiceProvider =
                    DoubleCheck.provider(
                        ApiModule_ProvideVehicleServiceFactory.create(
                            apiModuleParam, provideRetrofitProvider))));
    // Only the services are memoized for promotion codes and reservations; their repositories are
    // built per request in the getters above.
    this.providePromotionCodeServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvidePromotionCodeServiceFactory.create(
                apiModuleParam, provideRetrofitProvider));
    this.provideReservationServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideReservationServiceFactory.create(
                apiModuleParam, provideRetrofitProvider));
  }

  /**
   * Can be called for several FleetAPI objects; they all receive the same memoized repositories,
   * apart from fresh promotion code and reservation repositories each time.
   */
  @Override
  public void inject(FleetAPI fleetAPI) {
    injectFleetAPI(fleetAPI);
  }

  /**
   * DoubleCheck defers the underlying work, so the first of these calls triggers construction of
   * everything its repository depends on, and later calls reuse what was built.
   */
  private FleetAPI injectFleetAPI(FleetAPI instance) {
    FleetAPI_MembersInjector.injectUser(instance, provideUserRepositoryProvider.get());
    FleetAPI_MembersInjector.injectRent(instance, provideRentRepositoryProvider.get());
    FleetAPI_MembersInjector.injectTerritory(instance, provideTerritoryRepositoryProvider.get());
    FleetAPI_MembersInjector.injectLanguage(instance, provideLanguageRepositoryProvider.get());
    FleetAPI_MembersInjector.injectCustomer(instance, provideCustomerRepositoryProvider.get());
    FleetAPI_MembersInjector.injectPayment(instance, providePaymentRepositoryProvider.get());
    // Comes from the same memoized provider the token authenticator was given in initialize.
    FleetAPI_MembersInjector.injectAuth(instance, provideAuthRepositoryProvider.get());
    FleetAPI_MembersInjector.injectUserAuth(instance, provideUserAuthRepositoryProvider.get());
    FleetAPI_MembersInjector.injectDamageReport(instance,
        provideDamageReportRepositoryProvider.get());
    FleetAPI_MembersInjector.injectVehicle(instance, provideVehicleRepositoryProvider.get());
    FleetAPI_MembersInjector.injectPromotionCode(instance, getPromotionCodeRepository());
    FleetAPI_MembersInjector.injectReservation(instance, getReservationRepository());
    return instance;
  }

  /**
   * Collects the single required module; obtained only through DaggerApiComponent.builder().
   */
  public static final class Builder {
    private ApiModule apiModule;

    private Builder() {
    }

    /**
     * Rejects null immediately with NullPointerException; calling it again replaces the stored
     * module.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * Throws IllegalStateException if apiModule was never set; each call creates a separate
     * component with its own set of memoized instances.
     */
    public ApiComponent build() {
      Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
      return new DaggerApiComponent(apiModule);
    }
  }
}
