/*
 * Holds an optional plan's id, title and description plus fee, credit and discount values kept as
 * strings, and flattens them into an Android Parcel. Only planId is numeric, so only it gets a
 * presence flag before its value; the five strings follow in declaration order, and
 * createFromParcel reads them in that same order.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class Plan(
        val planId: Int? = null,
        val planTitle: String? = null,
        var planDescription: String? = null,
        val nonrecurringFee: String? = null,
        val bonusCredit: String? = null,
        val discountPercentage: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes flag 1 and then planId, or flag 0 alone when planId is null.
        parcel.writeInt(if (planId != null) 1 else 0)
        planId?.let { parcel.writeInt(it) }
        parcel.writeString(planTitle)
        parcel.writeString(planDescription)
        parcel.writeString(nonrecurringFee)
        parcel.writeString(bonusCredit)
        parcel.writeString(discountPercentage)
    }

    companion object CREATOR : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel): Plan =
                Plan(if (parcel.readInt() != 0) parcel.readInt() else null,
                     parcel.readString(),
                     parcel.readString(),
                     parcel.readString(),
                     parcel.readString(),
                     parcel.readString())

        override fun newArray(size: Int): Array<Plan?> = arrayOfNulls(size)
    }

}
