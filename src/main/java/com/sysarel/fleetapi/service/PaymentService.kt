/*
 * Retrofit calls for payment. Adding and listing payment methods share the relative path
 * payment-methods and differ only by POST and GET. The gateways and the Stripe setup's client
 * secret come from the config paths. Each answer is wrapped in BaseResponse.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.ClientSecret
import com.sysarel.fleetapi.model.PaymentGateway
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.base.BaseResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PaymentService {

    @POST("payment-methods")
    fun addPaymentMethod(@Body paymentMethod: PaymentMethods): Single<BaseResponse<PaymentMethods>>

    @GET("payment-methods")
    fun fetchPaymentMethods(): Single<BaseResponse<List<PaymentMethods>>>

    @GET("config/payment-gateways")
    fun fetchPaymentGateways(): Single<BaseResponse<List<PaymentGateway>>>

    @GET("config/payment-gateways/stripe/setup")
    fun fetchStripeSetup(): Single<BaseResponse<ClientSecret>>
}
