/*
 * Parcels a route as its leg count followed by each leg's bytes, and reads it back as the count
 * and then that many legs in the same order.
 */
package com.sysarel.directionsapi.model

import android.os.Parcel
import android.os.Parcelable

data class Route(val legs: List<RouteLeg>) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Route> = object : Parcelable.Creator<Route> {
            override fun createFromParcel(source: Parcel): Route {
                var i = source.readInt()
                // A count of 0 gives an empty leg list, and a negative count makes this
                // constructor throw before the loop runs.
                val legs: ArrayList<RouteLeg> = ArrayList(i)
                while (i != 0) {
                    legs.add(RouteLeg.CREATOR.createFromParcel(source))
                    i--
                }
                return Route(legs)
            }

            override fun newArray(size: Int): Array<Route?>  = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(legs.size)
        legs.forEach { it.writeToParcel(dest, 0) }
    }
}
