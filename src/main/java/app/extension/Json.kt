/*
 * Maps a fleet API reservation to the legacy Reservation through a JSON round trip.
 */
package app.extension

import app.model.Reservation

import com.google.gson.Gson

import org.json.JSONObject

fun com.sysarel.fleetapi.model.Reservation.toLegacyReservation(): Reservation {
    return Reservation.fromJSON(JSONObject(Gson().toJson(this)))
}
