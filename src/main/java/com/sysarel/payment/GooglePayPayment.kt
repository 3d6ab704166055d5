/*
 * Offers Google Pay as a payment method that turns the chosen card into a Stripe Source and
 * reports outcomes through Rx subjects. init must run before anything else: it stores the Stripe
 * key, builds the payments client and the Stripe instance, then asks Google Pay whether it is
 * ready and sends the answer to visibilitySubject. executePayment serializes a request built from
 * the nested data classes with Gson and opens the Google Pay sheet. It then waits for the activity
 * result that the host must pass to the companion's setStatus, and turns that result into a
 * Success or Error on resultSubject.
 */
package com.sysarel.payment

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.Source
import com.stripe.android.model.SourceParams
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.json.JSONObject
import java.util.Currency
import java.util.Locale

class GooglePayPayment(private val activity: Activity) : PaymentMethod {

    /**
     * Set only by init; using the class before init throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentsClient: PaymentsClient
    private lateinit var stripe: Stripe
    override val resultSubject: PublishSubject<PaymentMethod.State> = PublishSubject.create()
    override val visibilitySubject: Subject<Boolean> = PublishSubject.create()
    /**
     * Set by init and written into every request model as the Stripe publishable key.
     */
    private var stripeKey: String = ""

    private fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    private fun possiblyShowGooglePayButton() {
        // The readiness check reuses the full payment model with a price of zero; Gson turns it
        // into JSON and IsReadyToPayRequest parses that JSON.
        val googlePayPayment = buildPaymentModel("0")

        val isReadyToPayJson = IsReadyToPayRequest.fromJson(Gson().toJson(googlePayPayment).toString())
        val request = isReadyToPayJson

        val task = paymentsClient.isReadyToPay(request)
        task.addOnCompleteListener { completedTask ->
            if (completedTask.isSuccessful) {
                // A null result emits nothing, and a failed task is only logged, so in both cases
                // subscribers to visibilitySubject receive no value.
                completedTask.result?.let { visibilitySubject.onNext(it) }
            } else {
                Log.w("isReadyToPay failed", completedTask.exception)
            }
        }
    }

    override fun init(stripeKey: String) {
        this.stripeKey = stripeKey
        paymentsClient = createPaymentsClient(activity)
        stripe = Stripe(activity, stripeKey)
        possiblyShowGooglePayButton()
    }

    override fun executePayment(price: String, paymentStatus: PaymentMethod.PaymentStatus) {
        // Unlike the readiness check, the caller's status is passed instead of the default
        // ESTIMATED.
        val googlePayPayment = buildPaymentModel(price, paymentStatus.status)
        val paymentDataRequestJson = Gson().toJson(googlePayPayment)

        val request = PaymentDataRequest.fromJson(paymentDataRequestJson)
        val future = paymentsClient.loadPaymentData(request)
        // The outcome does not come back here. It reaches the activity's onActivityResult with
        // request code 53, and only reaches this class when the host calls setStatus.
        AutoResolveHelper.resolveTask(future, activity, LOAD_PAYMENT_DATA_REQUEST_CODE)

        // Disposing first stops an earlier executePayment that is still waiting from also
        // consuming this result. take(1) handles exactly one status per payment. PublishSubject
        // does not replay, so only statuses sent after this subscription are seen.
        subscription?.dispose()
        subscription = publishSubject.take(1).subscribe { (intentData, resultCode) ->
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val paymentData = intentData?.let { PaymentData.getFromIntent(it) }
                    // The Google Pay JSON is converted into Stripe card parameters, and the
                    // resulting Source is emitted as Success.
                    stripe.createSource(SourceParams.createCardParamsFromGooglePay(
                        JSONObject(paymentData?.toJson())), callback = object : ApiResultCallback<Source> {
                        override fun onSuccess(result: Source) {
                            resultSubject.onNext(PaymentMethod.State.Success(result))
                        }

                        override fun onError(e: Exception) {
                            resultSubject.onNext(PaymentMethod.State.Error(e.localizedMessage))
                        }
                    })
                }
                Activity.RESULT_CANCELED -> {
                    // Cancellation is reported as an Error whose message is the fixed "canceled"
                    // constant, so subscribers can tell it apart from other failures.
                    resultSubject.onNext(PaymentMethod.State.Error(ERROR_TYPE_CANCELED))
                }
                // Any result code other than these three matches no branch, and nothing is
                // emitted.
                AutoResolveHelper.RESULT_ERROR -> {
                    val status = AutoResolveHelper.getStatusFromIntent(intentData)
                    resultSubject.onNext(PaymentMethod.State.Error(status?.statusMessage))
                }
            }

        }
    }

    /**
     * Builds the request tree whose Gson JSON field names follow the property names or their
     * SerializedName overrides. When status is omitted, the total price is marked ESTIMATED.
     */
    private fun buildPaymentModel(price: String, status: String = PaymentMethod.PaymentStatus.ESTIMATED.status): PaymentModel {
        val merchantName = activity.resources.getString(R.string.google_pay_merchant_name)
        val parameters = PaymentParameters(
            listOf(CardAuthMethods.PAN_ONLY.authMethod, CardAuthMethods.CRYPTOGRAM_3DS.authMethod),
            listOf(
                CardNetworks.AMEX.network,
                CardNetworks.MASTERCARD.network,
                CardNetworks.VISA.network
            )
        )
        val tokenizationParameters = Parameters(
            GATEWAY_VALUE,
            STRIPE_VERSION_VALUE,
            stripeKey
        )
        val tokenization =
            TokenizationSpecification(
                TYPE_VALUE,
                tokenizationParameters
            )

        val allowedPaymentMethods = listOf(
            AllowedPaymentMethods(
                PAYMENT_METHOD_VALUE,
                parameters,
                tokenization
            )
        )

        // Currency and country come from the device's default locale and not from the price. For
        // example, a de-DE locale gives EUR and DE. Currency.getInstance throws
        // IllegalArgumentException when the locale has no supported country.
        val transaction =
            TransactionInfo(
                price,
                status,
                Currency.getInstance(Locale.getDefault()).currencyCode,
                Locale.getDefault().country
            )

        // When the merchant-name resource is empty, merchantInfo stays null; Gson skips null
        // fields by default, so the key is left out of the JSON.
        val merchantInfo =
            if (merchantName.isNotEmpty()) MerchantInfo(merchantName)
            else null
        return PaymentModel(
            API_VERSION,
            API_VERSION_MINOR,
            allowedPaymentMethods,
            transaction,
            merchantInfo
        )
    }

    /**
     * Carries the activity result (data intent and result code) from the host to the waiting
     * executePayment.
     */
    data class Status(val intentData: Intent?, val resultCode: Int)

    data class PaymentModel(
        val apiVersion: Int,
        val apiVersionMinor: Int,
        val allowedPaymentMethods: List<AllowedPaymentMethods>? = null,
        val transactionInfo: TransactionInfo? = null,
        val merchantInfo: MerchantInfo? = null
    )

    data class AllowedPaymentMethods(
        val type: String,
        @SerializedName("parameters")
        val parameters: PaymentParameters,
        val tokenizationSpecification: TokenizationSpecification
    )

    data class PaymentParameters(
        val allowedAuthMethods: List<String>,
        val allowedCardNetworks: List<String>
    )

    data class TokenizationSpecification(
        val type: String,
        val parameters: Parameters
    )

    /**
     * The SerializedName keys make these fields serialize with the colon-prefixed Stripe gateway
     * names.
     */
    data class Parameters(
        val gateway: String,
        @SerializedName(STRIPE_VERSION_KEY)
        val stripeVersion: String,
        @SerializedName(STRIPE_PUBLISHABLE_KEY)
        val stripePublishableKey: String
    )

    data class TransactionInfo(
        val totalPrice: String,
        val totalPriceStatus: String,
        val currencyCode: String,
        val countryCode: String
    )

    data class MerchantInfo(val merchantName: String)

    private enum class CardAuthMethods(val authMethod: String) {
        PAN_ONLY("PAN_ONLY"),
        CRYPTOGRAM_3DS("CRYPTOGRAM_3DS")
    }

    private enum class CardNetworks(val network: String) {
        AMEX("AMEX"),
        DISCOVER("DISCOVER"),
        INTERAC("INTERAC"),
        JCB("JCB"),
        MASTERCARD("MASTERCARD"),
        VISA("VISA")
    }

    companion object {
        /**
         * Kept in the companion so that setStatus can be called statically. The subject and
         * subscription are therefore shared by every GooglePayPayment instance.
         */
        private val publishSubject: PublishSubject<Status> = PublishSubject.create()
        private var subscription: Disposable? = null
        fun setStatus(status: Status) {
            publishSubject.onNext(status)
        }

        const val API_VERSION = 2
        const val API_VERSION_MINOR = 0
        const val GATEWAY_VALUE = "stripe"
        const val STRIPE_VERSION_VALUE = "2018-10-31"
        const val STRIPE_VERSION_KEY = "stripe:version"
        const val STRIPE_PUBLISHABLE_KEY = "stripe:publishableKey"
        const val TYPE_VALUE = "PAYMENT_GATEWAY"
        const val TYPE_KEY = "type"
        const val PAYMENT_METHOD_VALUE = "CARD"
        const val PARAMETERS = "parameters"
        const val TOTAL_PRICE_STATUS_VALUE = "ESTIMATED"
        /**
         * Must match the request code the host checks before calling setStatus.
         */
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 53
        const val ERROR_TYPE_CANCELED = "canceled"
    }
}
