/*
 * Holds an address whose thirteen fields, including the default marker, are all nullable strings,
 * and carries it across Android Parcels. writeToParcel writes every field in declaration order,
 * and the Parcel constructor reads them back in that same order. CREATOR lets the framework
 * rebuild instances through that constructor.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class Address(
    val addressId: String? = null,
    val city: String? = null,
    val companyName: String? = null,
    val country: String? = null,
    val customerId: String? = null,
    val firstName: String? = null,
    val houseNumber: String? = null,
    val isDefault: String? = null,
    val lastName: String? = null,
    val street: String? = null,
    val taxId: String? = null,
    val title: String? = null,
    val zipCode: String? = null
) : Parcelable {

  /**
   * The read order must match writeToParcel exactly, because strings carry no names in the stream.
   * A field written as null comes back as null.
   */
  constructor(parcel: Parcel) : this(
      addressId = parcel.readString(),
      city = parcel.readString(),
      companyName = parcel.readString(),
      country = parcel.readString(),
      customerId = parcel.readString(),
      firstName = parcel.readString(),
      houseNumber = parcel.readString(),
      isDefault = parcel.readString(),
      lastName = parcel.readString(),
      street = parcel.readString(),
      taxId = parcel.readString(),
      title = parcel.readString(),
      zipCode = parcel.readString()) {
  }

  /**
   * No presence flags are needed here, because writeString handles null strings itself.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(addressId)
    parcel.writeString(city)
    parcel.writeString(companyName)
    parcel.writeString(country)
    parcel.writeString(customerId)
    parcel.writeString(firstName)
    parcel.writeString(houseNumber)
    parcel.writeString(isDefault)
    parcel.writeString(lastName)
    parcel.writeString(street)
    parcel.writeString(taxId)
    parcel.writeString(title)
    parcel.writeString(zipCode)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * createFromParcel delegates to the Parcel constructor, and newArray returns an array filled
   * with nulls of the requested size.
   */
  companion object CREATOR : Parcelable.Creator<Address> {
    override fun createFromParcel(parcel: Parcel): Address {
      return Address(parcel)
    }

    override fun newArray(size: Int): Array<Address?> {
      return arrayOfNulls(size)
    }
  }
}
