/*
 * A payment button view that shows a Google Pay layout and stays hidden until its payment method
 * reports that it can be shown. Clicking it starts the payment and disables the button until an
 * outcome comes back. Callers invoke init(), which asks the shared view model for the payment
 * configuration. When that arrives, init() sets up Stripe with the API key, links visibility to
 * the payment method, and forwards successful results to the view model as a card to be saved.
 * Outcomes are published as true or false on sendPaymentDataSubject, and the Rx subscriptions are
 * held in a disposable tied to the view's window-driven lifecycle.
 */
package com.sysarel.businesscomponents.payment

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.stripe.android.PaymentConfiguration
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.PaymentInjector
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.lifecycler.CompositeLifecycleDisposable
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.customcomponents.lifecycler.plusAssign
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.Resource
import com.sysarel.payment.GooglePayPayment
import com.sysarel.payment.PaymentMethod
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.googlepay_button.view.rootLayout

class PaymentButton : ConstraintLayout,
    LifecycleOwnerView {

    /**
     * The view model is scoped to the host activity, so it is shared with that activity, and the
     * cast fails unless the context resolves to a ComponentActivity.
     */
    private val viewModel by (activity as ComponentActivity).viewModels<PaymentViewModel> {
        PaymentInjector.component
            .viewModelFactory
    }

    abstract class PaymentType {
        data class GooglePay(
            val activity: Activity,
            val paymentLayout: Int = R.layout.googlepay_button,
            val paymentMethod: PaymentMethod = GooglePayPayment(activity)
        ) : PaymentType()
    }

    /**
     * Replacing this after construction does not change the inflated layout, but the click
     * listener reads it at click time, so the new payment method is the one executed.
     */
    var paymentType: PaymentType.GooglePay = PaymentType.GooglePay(activity)
    /**
     * Emits true when saving the payment method succeeds, and false when saving fails or the
     * payment errors for any reason other than cancellation.
     */
    val sendPaymentDataSubject = PublishSubject.create<Boolean>()

    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    constructor(context: Context) : super(context) {
        View.inflate(context, paymentType.paymentLayout, this)

        // Disabling the button stops repeated payment launches, and the failure paths in init()
        // turn it back on.
        rootLayout.setOnClickListener {
            paymentType.paymentMethod.executePayment()
            rootLayout.isEnabled = false
        }
        // Starts hidden until visibilitySubject emits true.
        hide()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, paymentType.paymentLayout, this)

        rootLayout.setOnClickListener {
            paymentType.paymentMethod.executePayment()
            rootLayout.isEnabled = false
        }
        hide()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle follows window attachment, so observers registered with this view are
        // bound to the time it is on screen.
        onCreateCalled()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }

    internal val disposable = CompositeLifecycleDisposable(this)

    fun init() {
        viewModel.fetchPaymentResponse()
        viewModel.paymentResponseLiveData.observe(this, Observer {
            // Without an API key, Stripe and the payment method stay uninitialised, but the
            // subscriptions below are still created.
            it.data?.apiKey?.let { apiKey ->
                PaymentConfiguration.init(context, apiKey)
                paymentType.paymentMethod.init(apiKey)
            }
            disposable +=
                paymentType.paymentMethod.visibilitySubject.subscribe {
                    if (it) {
                        show()
                    } else {
                        hide()
                    }
                }
            // A success status emits true, and any other status emits false and re-enables the
            // button.
            viewModel.paymentLiveData.observe(this, Observer {
                if (it.status == Resource.Status.SUCCESS)
                    sendPaymentDataSubject.onNext(true)
                else {
                    sendPaymentDataSubject.onNext(false)
                    rootLayout.isEnabled = true
                }
            })
            // On success, the card's brand and last digits become cardToken, for example "visa"
            // and "4242" give "visa 4242". A missing entry becomes an empty string, giving "
            // 4242".
            disposable +=
                paymentType.paymentMethod.resultSubject.subscribe { state ->
                    when (state) {
                        is PaymentMethod.State.Success ->
                            viewModel.addPaymentMethod(
                                PaymentMethods(
                                    cardToken = getCardName(
                                        state.source.sourceTypeData?.get(CARD_BRAND) as? String ?: "",
                                        state.source.sourceTypeData?.get(CARD_LAST4) as? String ?: ""
                                    ),
                                    gatewayId = it.data?.gatewayId?.toInt(),
                                    cardBrand = 1,
                                    cardType = 2,
                                    paymentGatewaySource = state.source.id
                                )
                            )
                        is PaymentMethod.State.Error -> {
                            // A payment cancelled by the user is not reported as a failure
                            if (!state.message.equals("canceled")) sendPaymentDataSubject.onNext(false)
                            // Re-enabled on every error, including cancellation, so the user can
                            // retry.
                            rootLayout.isEnabled = true
                        }
                    }
                }
        })
    }

    private fun getCardName(brand: String, last4: String): String {
        return "$brand $last4"
    }

    companion object {
        private const val CARD_BRAND = "brand"
        /**
         * Keys looked up in the Stripe source's type data map.
         */
        private const val CARD_LAST4 = "dynamic_last4"
    }
}
