/*
 * Parcels a step as its intersection count followed by each intersection's count-prefixed doubles,
 * and restores it by reading in the same order.
 */
package com.sysarel.directionsapi.model

import android.os.Parcel
import android.os.Parcelable

data class RouteStep(val intersections: List<RouteIntersection>) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RouteStep> = object : Parcelable.Creator<RouteStep> {
            override fun createFromParcel(source: Parcel): RouteStep {
                var i = source.readInt()
                val intersections: ArrayList<RouteIntersection> = ArrayList(i)
                while (i != 0) {
                    intersections.add(RouteIntersection.CREATOR.createFromParcel(source))
                    i--
                }
                return RouteStep(intersections)
            }

            override fun newArray(size: Int): Array<RouteStep?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(intersections.size)
        // For two intersections with two coordinates each, this writes 2, then for each
        // intersection 2 followed by its two doubles.
        intersections.forEach { it.writeToParcel(dest, 0) }
    }
}
