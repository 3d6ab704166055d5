/*
 * Turns failed Retrofit calls into a FleetError. handleResponse reads the error body from an
 * HttpException or a Response and passes the text to parseFromJson. That parser reads it as a
 * generic JSON object, inspects the shape of the "messages" field to choose between Gson mapping
 * and a hand-built BaseResponse, and converts the result. A body without a status falls back to
 * the flat ErrorResponse shape, and anything unreadable yields a FleetError carrying only the
 * default message.
 */
package com.sysarel.fleetapi.common

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.sysarel.fleetapi.extension.toFleetError
import com.sysarel.fleetapi.model.base.BaseResponse
import retrofit2.HttpException
import retrofit2.Response

object ErrorHandler {
    private fun parseFromJson(json: String?, defaultErrorMessage: String): FleetError {
        // Malformed JSON becomes null here instead of throwing, which leads to the default message
        // below.
        val jsonObject = try {
            json?.let { Gson().fromJson(it, JsonObject::class.java) }
        } catch (e: JsonSyntaxException) {
            null
        }
        val jsonErrors = jsonObject?.get("messages")

        // Field errors given as arrays are mapped by hand, everything else is parsed by Gson
        val baseResponse = when {
            // An empty "messages" object also lands here, because firstOrNull gives null and null
            // != false is true.
            jsonErrors == null ||
                    jsonErrors.isJsonNull ||
                    jsonErrors.asJsonObject.entrySet().firstOrNull()?.value?.isJsonPrimitive != false
                -> jsonObject?.let { Gson().fromJson(it, BaseResponse::class.java) }
            // Only the first entry decides the shape; later entries may still be plain strings,
            // which the mapping below keeps as they are.
            jsonErrors.asJsonObject.entrySet().first().value.isJsonArray -> {
                val status = jsonObject?.get("status")?.asString
                val errors = jsonObject?.get("errors")?.asJsonArray?.map { it.asString }
                val fieldErrors = jsonErrors.asJsonObject.entrySet().associate {
                    // Example: {"email":["required","invalid"]} becomes email -> "required,
                    // invalid".
                    it.key to if (it.value.isJsonArray) it.value.asJsonArray.joinToString(", ") { e -> e.asString } else it.value.asString
                }
                BaseResponse<Nothing>(status, errors, fieldErrors, null)
            }
            else -> null
        }

        return if (baseResponse == null) {
            FleetError(message = defaultErrorMessage)
        } else if (!baseResponse.status.isNullOrEmpty()) {
            baseResponse.toFleetError(defaultErrorMessage)
        } else {
            val errorResponse = json?.let { Gson().fromJson(it, ErrorResponse::class.java) }
            errorResponse?.toFleetError() ?: FleetError(message = defaultErrorMessage)
        }
    }

    /**
     * Any other input, such as a network exception, gets a FleetError holding only the default
     * message.
     */
    fun handleResponse(response: Any, defaultErrorMessage: String = "UnknownHostException"): FleetError = when (response) {
        is HttpException -> {
            val error = response.response()?.errorBody()
            // The body text is read here and passed on, so it is not read a second time.
            parseFromJson(error?.string(), defaultErrorMessage)
        }
        is Response<*> -> {
            val error = response.errorBody()
            parseFromJson(error?.string(), defaultErrorMessage)
        }
        else -> FleetError(message = defaultErrorMessage)
    }
}
