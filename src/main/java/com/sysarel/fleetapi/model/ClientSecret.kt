/*
 * Holds an optional client secret string and carries it across Android Parcels as a single string.
 * The Parcel constructor reads it back, and CREATOR lets the framework recreate instances. A null
 * value round-trips as null.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class ClientSecret(
        val clientSecret: String? = null

) : Parcelable {

    constructor(parcel: Parcel) : this(
            clientSecret = parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientSecret)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientSecret> {
        override fun createFromParcel(parcel: Parcel): ClientSecret {
            return ClientSecret(parcel)
        }

        override fun newArray(size: Int): Array<ClientSecret?> {
            return arrayOfNulls(size)
        }
    }
}
