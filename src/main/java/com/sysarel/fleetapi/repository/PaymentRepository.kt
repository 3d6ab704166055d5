package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.ClientSecret
import com.sysarel.fleetapi.model.PaymentGateway
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.PaymentService

import io.reactivex.Single

/**
 * This class enables access to resources provided by [PaymentService].
 */
class PaymentRepository(private val service: PaymentService) {

    /**
     * Forwards addPaymentMethod to the [PaymentService].
     *
     * @return The new payment methods.
     */
    fun addPaymentMethod(paymentMethod: PaymentMethods): Single<BaseResponse<PaymentMethods>> {
        return service.addPaymentMethod(paymentMethod).subscribeOnIO()
    }

    /**
     * Forwards fetchPaymentMethods to the [PaymentService].
     *
     * @return The current payment methods.
     */
    fun fetchPaymentMethods(): Single<BaseResponse<List<PaymentMethods>>> =
            service.fetchPaymentMethods().subscribeOnIO()

    /**
     * Forwards fetchPaymentGateways to the [PaymentService].
     *
     * @return The gateway with the given name, if present.
     */
    fun fetchPaymentGateways(gatewayName: String): Single<BaseResponse<PaymentGateway>> {
        return service.fetchPaymentGateways()
                .map {
                    // Picks the first gateway whose name equals gatewayName exactly. If none
                    // matches, data is null and the Single still succeeds. Only the matched item
                    // is carried into the new response; nothing else from the service response is
                    // copied over.
                    BaseResponse<PaymentGateway>(data = it.data?.find { paymentGateway ->
                        paymentGateway.name == gatewayName
                    })
                }
                .subscribeOnIO()
    }

    /**
     * Forwards fetchStripeSetup to the [PaymentService].
     *
     * @return The client secret for the Stripe setup.
     */
    fun fetchStripeSetup(): Single<BaseResponse<ClientSecret>> =
            service.fetchStripeSetup().subscribeOnIO()
}
