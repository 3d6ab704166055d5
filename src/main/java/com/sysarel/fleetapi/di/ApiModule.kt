/*
 * Wires the network stack and the fleet API clients for dependency injection. One OkHttpClient,
 * with timeouts, per-version headers, extra interceptors and a token-refresh authenticator, feeds
 * one Retrofit. That Retrofit creates every service interface, and each repository wraps the
 * service or services it is built from. Every provider here is a singleton, so all services share
 * the same client, headers and authenticator. The graph is circular: the client needs the
 * authenticator, the authenticator needs AuthRepository, and that repository needs an AuthService
 * built from the Retrofit that holds the client. The authenticator takes the repository through a
 * Lazy, which lets the client be built first.
 */
package com.sysarel.fleetapi.di

import com.sysarel.fleetapi.BuildConfig
import com.sysarel.fleetapi.api.TokenRefreshAuthenticator
import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.repository.AuthRepository
import com.sysarel.fleetapi.repository.CustomerRepository
import com.sysarel.fleetapi.repository.DamageReportRepository
import com.sysarel.fleetapi.repository.LanguageRepository
import com.sysarel.fleetapi.repository.PaymentRepository
import com.sysarel.fleetapi.repository.RentRepository
import com.sysarel.fleetapi.repository.TerritoryRepository
import com.sysarel.fleetapi.repository.UserAuthRepository
import com.sysarel.fleetapi.repository.UserRepository
import com.sysarel.fleetapi.repository.VehicleRepository
import com.sysarel.fleetapi.service.AuthService
import com.sysarel.fleetapi.service.CustomerService
import com.sysarel.fleetapi.service.DamageReportService
import com.sysarel.fleetapi.service.LanguageService
import com.sysarel.fleetapi.service.PaymentService
import com.sysarel.fleetapi.service.PromotionCodeService
import com.sysarel.fleetapi.service.RentService
import com.sysarel.fleetapi.service.ReservationService
import com.sysarel.fleetapi.service.TerritoryService
import com.sysarel.fleetapi.service.UserService
import com.sysarel.fleetapi.service.VehicleService
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Module that provides the fleet services and their repositories for the given instance.
 */
@Module
class ApiModule(private val apiInstance: String) {

    companion object {
        /**
         * In seconds; it applies to read and connect separately.
         */
        private const val DEFAULT_TIMEOUT = 60L
    }

    /**
     * The base URL is fixed at build time through BuildConfig, so every instance of this module
     * points Retrofit at the same address.
     */
    @Provides
    @Singleton
    fun provideBaseUrl(): String = BuildConfig.BASE_URL

    /**
     * The headers of ApiConfiguration are read on every request, so a token set later still
     * applies: v3 paths get the VERSION_3 headers, all others the default ones.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(authenticator: TokenRefreshAuthenticator): OkHttpClient {
        // The read and connect limits are set separately. A request that is slow both to connect
        // and to read can therefore run past 60 seconds in total before it fails.
        val builder = OkHttpClient().newBuilder()
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        // This interceptor is added before those from ApiConfiguration, so they run after the
        // version headers are already on the request.
        builder.addInterceptor { chain ->
            val request = chain.request()
            // The first ApiVersion in declaration order wins. contains is a substring test, so a
            // marker found anywhere in the encoded path counts. A path matching no version yields
            // null.
            val apiVersion = ApiConfiguration.ApiVersion.values()
                .firstOrNull { request.url.encodedPath.contains(it.pathUrlVersion) }
            val requestBuilder = request.newBuilder()
            // header() replaces any value already set under the same name instead of adding a
            // second one. When the map has no entry for the chosen key, including null, the
            // request goes on with no extra headers.
            ApiConfiguration.requestHeaders[apiVersion]?.forEach { requestBuilder.header(it.first, it.second) }
            chain.proceed(requestBuilder.build())
        }
        // The list is read once, when this singleton client is built, so interceptors added to it
        // afterwards never reach the client.
        ApiConfiguration.interceptorsList.forEach { builder.addInterceptor(it) }
        // OkHttp consults the authenticator when a response comes back 401 and retries with
        // whatever request the authenticator returns.
        builder.authenticator(authenticator)
        return builder.build()
    }

    @Provides
    @Singleton
    fun provideAdapterFactory(): CallAdapter.Factory = RxJava2CallAdapterFactory.create()

    @Provides
    @Singleton
    fun provideConverter(): GsonConverterFactory = GsonConverterFactory.create()

    @Provides
    @Singleton
    fun provideRetrofit(baseUrl: String, okHttpClient: OkHttpClient,
                        adapterFactory: CallAdapter.Factory, jsonConverterFactory: GsonConverterFactory): Retrofit {
        // Retrofit.Builder throws if the base URL does not end with a slash. The Rx adapter lets
        // service methods return RxJava 2 types, and Gson converts bodies in both directions.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(adapterFactory)
                .addConverterFactory(jsonConverterFactory)
                .client(okHttpClient)
                .build()
    }

    /**
     * Retrofit.create builds a proxy for the interface. Every service below comes from this one
     * Retrofit and so goes through the one client above.
     */
    @Provides
    @Singleton
    fun provideAuthService(retrofit: Retrofit): AuthService = retrofit.create(AuthService::class.java)

    @Provides
    @Singleton
    fun provideUserService(retrofit: Retrofit): UserService = retrofit.create(UserService::class.java)

    @Provides
    @Singleton
    fun provideRentService(retrofit: Retrofit): RentService = retrofit.create(RentService::class.java)

    @Provides
    @Singleton
    fun provideTerritoryService(retrofit: Retrofit): TerritoryService = retrofit.create(TerritoryService::class.java)

    @Provides
    @Singleton
    fun provideLanguageService(retrofit: Retrofit): LanguageService = retrofit.create(LanguageService::class.java)

    @Provides
    @Singleton
    fun provideCustomerService(retrofit: Retrofit): CustomerService = retrofit.create(CustomerService::class.java)

    @Provides
    @Singleton
    fun providePaymentService(retrofit: Retrofit): PaymentService = retrofit.create(PaymentService::class.java)

    @Provides
    @Singleton
    fun provideDamageReportService(retrofit: Retrofit): DamageReportService =
            retrofit.create(DamageReportService::class.java)

    @Provides
    @Singleton
    fun provideVehicleService(retrofit: Retrofit): VehicleService = retrofit.create(VehicleService::class.java)

    @Provides
    @Singleton
    fun providePromotionCodeService(retrofit: Retrofit): PromotionCodeService =
            retrofit.create(PromotionCodeService::class.java)

    @Provides
    @Singleton
    fun provideReservationService(retrofit: Retrofit): ReservationService =
            retrofit.create(ReservationService::class.java)

    /**
     * This is the same singleton the token-refresh authenticator reaches through its Lazy, so
     * regular callers and token refresh share one repository.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(authService: AuthService) = AuthRepository(authService)

    @Provides
    @Singleton
    fun provideUserRepository(userService: UserService) = UserRepository(userService)

    @Provides
    @Singleton
    fun provideRentRepository(rentService: RentService) = RentRepository(rentService)

    @Provides
    @Singleton
    fun provideTerritoryRepository(territoryService: TerritoryService) = TerritoryRepository(territoryService)

    @Provides
    @Singleton
    fun provideLanguageRepository(languageService: LanguageService) = LanguageRepository(languageService)

    @Provides
    @Singleton
    fun provideCustomerRepository(customerService: CustomerService) = CustomerRepository(customerService)

    @Provides
    @Singleton
    fun providePaymentRepository(paymentService: PaymentService) = PaymentRepository(paymentService)

    /**
     * This repository is built from two services. It receives the same singleton UserService and
     * AuthService that back UserRepository and AuthRepository.
     */
    @Provides
    @Singleton
    fun provideUserAuthRepository(userService: UserService, authService: AuthService) =
            UserAuthRepository(userService, authService)

    @Provides
    @Singleton
    fun provideDamageReportRepository(damageReportService: DamageReportService) =
            DamageReportRepository(damageReportService)

    @Provides
    @Singleton
    fun provideVehicleRepository(vehicleService: VehicleService) = VehicleRepository(vehicleService)
}
