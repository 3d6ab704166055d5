/*
 * Holds an optional token and passes it through a Parcel as one string, which the constructor
 * reads back and CREATOR exposes to the framework.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class Auth(
    val token: String? = null

) : Parcelable {
  constructor(parcel: Parcel) : this(
      token = parcel.readString())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(token)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Auth> {
    override fun createFromParcel(parcel: Parcel): Auth {
      return Auth(parcel)
    }

    override fun newArray(size: Int): Array<Auth?> {
      return arrayOfNulls(size)
    }
  }
}
