/*
 * Wraps one Route for Android parceling and hands both writing and reading entirely to Route, so
 * no header bytes come before the route's own data.
 */
package com.sysarel.directionsapi.model

import android.os.Parcel
import android.os.Parcelable

data class Directions(val route: Route) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Directions> = object : Parcelable.Creator<Directions> {
            override fun createFromParcel(source: Parcel): Directions = Directions(Route.CREATOR.createFromParcel(source))
            override fun newArray(size: Int): Array<Directions?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flags argument is not passed on; nested objects always receive 0.
        route.writeToParcel(dest, 0)
    }
}
