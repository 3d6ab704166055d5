/*
 * Turns a failed network result into an ErrorResponse. It reads the error body of an HttpException
 * or Response and uses it only if it is a JSON object with a non-null "error" field. In every
 * other case it uses the given default text.
 */
package com.sysarel.directionsapi.common

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

/**
 * Tries to parse [ErrorResponse] from [HttpException] or from [Response], falling back
 * to an [ErrorResponse] with the default message
 */
object ErrorHandler {

    /**
     * Returns null, instead of throwing, for malformed JSON, a null body, a missing "error" key or
     * a JSON null value.
     */
    private fun parseFromJson(json: String?): ErrorResponse? =
            try {
                Gson().fromJson(json, JsonObject::class.java)
                        ?.takeIf { it.has("error") && !it.get("error").isJsonNull }
                        ?.let { Gson().fromJson(it, ErrorResponse::class.java) }
            } catch (e: JsonParseException) {
                null
            }

    /**
     * The IOException can come from reading the error body stream with string().
     */
    @Throws(IOException::class)
    fun handleResponse(response: Any, defaultErrorMessage: String?): ErrorResponse {
        // For any other type the fallback, when no default is given, is the literal
        // "UnknownHostException", while the HTTP cases fall back to an empty string.
        val errorMessage: ErrorResponse = when (response) {
            is HttpException -> parseFromJson(response.response()?.errorBody()?.string())
                    ?: ErrorResponse(defaultErrorMessage ?: "")
            is Response<*> -> parseFromJson(response.errorBody()?.string())
                    ?: ErrorResponse(defaultErrorMessage ?: "")
            else -> ErrorResponse(defaultErrorMessage ?: "UnknownHostException")
        }

        return errorMessage
    }
}
