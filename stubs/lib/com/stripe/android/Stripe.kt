// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, its closure is not served): the
// card source is made from the Google Pay token that the request carries. Only the members the code calls.
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.android.model.Source
import com.stripe.android.model.SourceParams
import org.json.JSONException
import org.json.JSONObject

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
}
