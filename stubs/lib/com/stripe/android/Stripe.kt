// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, its closure is not served): the
// card source is made from the Google Pay token that the request carries, and a setup intent is
// confirmed with the card the params carry once the card passes the checks. Only the members the code calls.
package com.stripe.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.stripe.android.exception.CardException
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.Source
import com.stripe.android.model.SourceParams
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.UUID

class Stripe(context: Context, private val publishableKey: String) {

    /**
     * A card source from Google Pay params: its id follows the token's, and its card data are
     * the token's brand and last digits. The callback runs on the main thread, as the SDK's does.
     */
    fun createSource(sourceParams: SourceParams, callback: ApiResultCallback<Source>) {
        val result: () -> Unit = try {
            require(publishableKey.startsWith("pk_")) { "Invalid API key: " }
            val token = JSONObject(sourceParams.token)
            val card = token.getJSONObject("card")
            val data = mapOf<String, Any?>(
                "brand" to card.getString("brand"),
                "last4" to card.getString("last4"),
                "dynamic_last4" to card.optString("dynamic_last4", card.getString("last4"))
            )
            val source = Source("src_" + token.getString("id").removePrefix("tok_"), sourceParams.type, data)
            ({ callback.onSuccess(source) })
        } catch (e: JSONException) {
            ({ callback.onError(e) })
        } catch (e: IllegalArgumentException) {
            ({ callback.onError(e) })
        }
        Handler(Looper.getMainLooper()).post(result)
    }

    /**
     * Confirms the setup intent of the client secret with the card, making a payment method of it.
     * As with the SDK's relay activity, the outcome reaches the activity's onActivityResult under
     * SETUP_REQUEST_CODE, for onSetupResult to read; a refused card ends it with a CardException.
     */
    fun confirmSetupIntent(activity: Activity, confirmSetupIntentParams: ConfirmSetupIntentParams) {
        val data = Intent()
        try {
            require(publishableKey.startsWith("pk_")) { "Invalid API key: " }
            val clientSecret = confirmSetupIntentParams.clientSecret
            require(Regex("seti_\\w+_secret_\\w+").matches(clientSecret)) { "Invalid client secret: $clientSecret" }
            checkCard(confirmSetupIntentParams.paymentMethodCreateParams.card)
            data.putExtra(EXTRA_PAYMENT_METHOD_ID, "pm_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24))
        } catch (e: CardException) {
            data.putExtra(EXTRA_EXCEPTION, e)
        } catch (e: IllegalArgumentException) {
            data.putExtra(EXTRA_EXCEPTION, e)
        }
        Handler(Looper.getMainLooper()).post {
            val result = Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            result.isAccessible = true
            result.invoke(activity, SETUP_REQUEST_CODE, Activity.RESULT_OK, data)
        }
    }

    /** Reports the outcome of confirmSetupIntent; false for an activity result that is none. */
    fun onSetupResult(requestCode: Int, data: Intent?, callback: ApiResultCallback<SetupIntentResult>): Boolean {
        if (requestCode != SETUP_REQUEST_CODE || data == null) return false
        val error = data.getSerializableExtra(EXTRA_EXCEPTION) as Exception?
        if (error != null) callback.onError(error)
        else callback.onSuccess(SetupIntentResult(SetupIntent(data.getStringExtra(EXTRA_PAYMENT_METHOD_ID))))
        return true
    }

    /** The gateway's card checks: number (length, Luhn), expiry month and date, CVC. */
    private fun checkCard(card: PaymentMethodCreateParams.Card) {
        val number = card.number.orEmpty()
        val luhn = number.reversed().mapIndexed { i, c -> (c - '0') * (i % 2 + 1) }.sumOf { it / 10 + it % 10 }
        if (!number.matches(Regex("\\d{12,19}")) || luhn % 10 != 0) throw CardException("Your card number is incorrect.", "number")
        val month = card.expiryMonth ?: 0
        if (month !in 1..12) throw CardException("Your card's expiration month is invalid.", "exp_month")
        val year = card.expiryYear?.let { if (it < 100) 2000 + it else it } ?: 0
        val now = Calendar.getInstance()
        if (year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) throw CardException("Your card has expired.", "exp_year")
        if (!card.cvc.orEmpty().matches(Regex("\\d{3,4}"))) throw CardException("Your card's security code is invalid.", "cvc")
    }

    companion object {
        const val SETUP_REQUEST_CODE = 50001
        private const val EXTRA_PAYMENT_METHOD_ID = "com.stripe.android.payment_method_id"
        private const val EXTRA_EXCEPTION = "com.stripe.android.exception"
    }
}
