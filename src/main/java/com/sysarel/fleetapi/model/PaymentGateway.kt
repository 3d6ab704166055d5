/*
 * Carries an optional payment gateway id, name and API key and flattens them into an Android
 * Parcel; createFromParcel reads the fields back in exactly the order writeToParcel wrote them.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentGateway(val id: Long? = null,
                          val name: String? = null,
                          val apiKey: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A set id writes flag 1 and then the long, a null id writes flag 0 alone, and the reader
        // checks that flag before reading a long.
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(apiKey)
    }

    companion object CREATOR : Parcelable.Creator<PaymentGateway> {
        override fun createFromParcel(parcel: Parcel): PaymentGateway =
                PaymentGateway(if (parcel.readInt() != 0) parcel.readLong() else null,
                               parcel.readString(),
                               parcel.readString())

        override fun newArray(size: Int): Array<PaymentGateway?> = arrayOfNulls(size)
    }

}
