/*
 * Loads the Stripe payment gateway settings and the Stripe setup secret together, and submits new
 * payment methods, publishing each outcome as a Resource on LiveData. Each request goes through
 * FleetAPI, is observed on the main thread and is wrapped by toResource. Setup results go to
 * paymentResponseLiveData and added methods go to paymentLiveData. Every subscription is kept in
 * compositeDisposable until onCleared clears it.
 */
package com.sysarel.businesscomponents.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.zipWith
import javax.inject.Inject

class PaymentViewModel @Inject constructor(private val api: FleetAPI) : ViewModel() {

    /**
     * Cleared in onCleared, so pending requests stop delivering results to a ViewModel that is
     * gone.
     */
    private val compositeDisposable = CompositeDisposable()

    val paymentLiveData = MutableLiveData<Resource<PaymentMethods>>()
    val paymentResponseLiveData = MutableLiveData<Resource<PaymentResponse>>()


    fun fetchPaymentResponse() {
        // zipWith emits once, with a Pair of the gateway response (first) and the setup response
        // (second).
        api.payment
            .fetchPaymentGateways("Stripe")
            .zipWith(api.payment.fetchStripeSetup())
            .observeOn(AndroidSchedulers.mainThread())
            .toResource { resource ->
                if (resource.data == null) {
                    updateResultPayment(Resource.error(resource.error ?: Exception("Something went wrong"), null))
                    return@toResource
                }
                // Any of these can still be null on its own. An explicit null overrides the
                // PaymentResponse defaults, so the posted fields are null rather than 0 or empty.
                val apiKey = resource.data?.first?.data?.apiKey
                val id = resource.data?.first?.data?.id
                val secret = resource.data?.second?.data?.clientSecret
                val paymentResponse = PaymentResponse(gatewayId = id,
                    apiKey = apiKey,
                    clientSecret = secret)
                updateResultPayment(Resource.success(paymentResponse))
            }
            .disposeWith(compositeDisposable)
    }

    fun addPaymentMethod(paymentMethod: PaymentMethods) {
        api.payment.addPaymentMethod(paymentMethod)
            .observeOn(AndroidSchedulers.mainThread())
            .toResource {
                // A non-null response posts its inner data as success. Otherwise the request's
                // error is posted, or the fallback text without one.
                if (it?.data != null) updatePaymentMethod(Resource.success(it.data?.data)) else
                    updatePaymentMethod(Resource.error(it.error ?: Exception("Something went wrong"), null))
            }.disposeWith(compositeDisposable)
    }

    private fun updatePaymentMethod(resource: Resource<PaymentMethods>) {
        // Uses setValue, which must run on the main thread; the observeOn calls above guarantee
        // this.
        this.paymentLiveData.value = resource
    }

    private fun updateResultPayment(resource: Resource<PaymentResponse>) {
        this.paymentResponseLiveData.value = resource
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    data class PaymentResponse(
        var gatewayId: Long? = 0,
        var apiKey: String? = "",
        var clientSecret: String? = ""
    )
}
