/*
 * Parses a JSON string or a Gson JsonObject tree into the reified type T, creating a new default
 * Gson instance on each call.
 */
package com.sysarel.fleetapi.extension

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

inline fun <reified T : Any> String.fromJson(): T {
    val gson = Gson()
    return gson.fromJson(this, T::class.java)
}

inline fun <reified T: Any> JsonObject.fromJson(): T {
    val gson = Gson()
    // The cast selects Gson's JsonElement overload.
    return gson.fromJson(this as JsonElement, T::class.java)
}
