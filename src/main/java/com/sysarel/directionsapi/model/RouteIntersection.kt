/*
 * Parcels an intersection's coordinate list as a count followed by the raw doubles, and reads it
 * back in that exact layout.
 */
package com.sysarel.directionsapi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The repository reads element 0 and element 1 of this list, so an intersection with fewer than
 * two values fails there.
 */
data class RouteIntersection(val location: List<Double>) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RouteIntersection> = object : Parcelable.Creator<RouteIntersection> {
            override fun createFromParcel(source: Parcel): RouteIntersection {
                var i = source.readInt()
                val location: ArrayList<Double> = ArrayList(i)
                while (i != 0) {
                    location.add(source.readDouble())
                    i--
                }
                return RouteIntersection(location)
            }

            override fun newArray(size: Int): Array<RouteIntersection?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(location.size)
        // For a location of [13.4, 52.5], this writes the int 2, then 13.4, then 52.5.
        location.forEach { dest.writeDouble(it) }
    }
}
