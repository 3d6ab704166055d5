/*
 * Parcels a leg as its step count followed by each step's bytes, and rebuilds it by reading the
 * count and then exactly that many steps.
 */
package com.sysarel.directionsapi.model

import android.os.Parcel
import android.os.Parcelable

data class RouteLeg(val steps: List<RouteStep>) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RouteLeg> = object : Parcelable.Creator<RouteLeg> {
            override fun createFromParcel(source: Parcel): RouteLeg {
                // Steps are read one after another with no separators, so this count must match
                // what writeToParcel stored, or every later read is misaligned.
                var i = source.readInt()
                val steps: ArrayList<RouteStep> = ArrayList(i)
                while (i != 0) {
                    steps.add(RouteStep.CREATOR.createFromParcel(source))
                    i--
                }
                return RouteLeg(steps)
            }

            override fun newArray(size: Int): Array<RouteLeg?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(steps.size)
        steps.forEach { it.writeToParcel(dest, 0) }
    }
}
