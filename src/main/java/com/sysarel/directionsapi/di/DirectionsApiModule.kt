/*
 * Builds the networking graph for the directions client. An OkHttp client with timeouts, logging
 * and an API-key header feeds a Retrofit instance that uses Gson conversion and RxJava2 call
 * adapters. That Retrofit instance creates DirectionsService, which is wrapped in
 * DirectionsRepository. Every binding is @Singleton, so each is created once per component.
 */
package com.sysarel.directionsapi.di

import com.sysarel.directionsapi.BuildConfig
import com.sysarel.directionsapi.repository.DirectionsRepository
import com.sysarel.directionsapi.service.DirectionsService
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Module that provides retrofit services
 */
@Module
class DirectionsApiModule(private val apiKey: String) {

    companion object {
        /**
         * This is sent as a request header, not a query parameter.
         */
        private const val PARAM_NAME_API_KEY = "api-key"
        /**
         * The value is in seconds and is used for both read and connect timeouts.
         */
        private const val DEFAULT_TIMEOUT = 60L
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

        // The logging level comes from the build configuration, so builds can log different
        // amounts of detail.
        val logging = HttpLoggingInterceptor().setLevel(BuildConfig.LOG_LEVEL)
        builder.addInterceptor(logging)

        // Every request through this client gets the key header. addHeader appends rather than
        // replaces, so a request that already has the header would carry two.
        builder.addInterceptor { chain ->
            val requestBuilder = chain.request().newBuilder()
            requestBuilder.addHeader(PARAM_NAME_API_KEY, apiKey)
            chain.proceed(requestBuilder.build())
        }
        return builder.build()
    }

    @Provides
    @Singleton
    fun provideConverter(): GsonConverterFactory {
        return GsonConverterFactory.create()
    }

    @Provides
    @Singleton
    fun provideAdapterFactory(): CallAdapter.Factory {
        return RxJava2CallAdapterFactory.create()
    }

    @Provides
    @Singleton
    fun provideRetrofit(baseUrl: String, okHttpClient: OkHttpClient,
                        adapterFactory: CallAdapter.Factory, jsonConverterFactory: GsonConverterFactory): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(adapterFactory)
                .addConverterFactory(jsonConverterFactory)
                .client(okHttpClient)
                .build()
    }

    @Provides
    @Singleton
    fun provideDirectionsService(retrofit: Retrofit): DirectionsService {
        // Retrofit generates an implementation of the DirectionsService interface, backed by the
        // shared client.
        return retrofit.create(DirectionsService::class.java)
    }

    @Provides
    @Singleton
    fun provideDirectionsRepository(directionsService: DirectionsService): DirectionsRepository = DirectionsRepository(directionsService)

    @Provides
    @Singleton
    fun provideBaseUrl(): String {
        return BuildConfig.BASE_URL
    }
}
