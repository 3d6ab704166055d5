/*
 * Holds an addon record (a required integer id plus optional revision, text, visibility, price,
 * type and timestamp fields) and carries it across Android Parcels. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR lets the framework rebuild
 * instances through that constructor. If a field is added or moved on only one side, every read
 * after it is misaligned.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class Addon(
    val addonId: Int,
    val addonRevisionId: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val hideFromCustomer: Int? = null,
    val price: String? = null,
    val priceType: Int? = null,
    val addonTypeId: Int? = null,
    val createdAt: String? = null,
    val modifiedAt: String? = null
) : Parcelable {



  /**
   * Each nullable int reads its flag first and reads the value only when the flag is nonzero. For
   * example, the ints 0 give null and consume one int, while 1, 7 give 7 and consume two.
   */
  constructor(parcel: Parcel) : this(
      addonId = parcel.readInt(),
      addonRevisionId = if (parcel.readInt() != 0) parcel.readInt() else null,
      title = parcel.readString(),
      description = parcel.readString(),
      hideFromCustomer = if (parcel.readInt() != 0) parcel.readInt() else null,
      price = parcel.readString(),
      priceType = if (parcel.readInt() != 0) parcel.readInt() else null,
      addonTypeId = if (parcel.readInt() != 0) parcel.readInt() else null,
      createdAt = parcel.readString(),
      modifiedAt = parcel.readString()) {
  }

  // Nullable ints are written as a presence flag (1 or 0) followed by the value when present.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The id is non-null, so it is written without a presence flag, and the constructor reads it
    // first with no flag.
    parcel.writeInt(addonId)
    if (addonRevisionId != null) {
      parcel.writeInt(1)
      parcel.writeInt(addonRevisionId)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(title)
    parcel.writeString(description)
    if (hideFromCustomer != null) {
      parcel.writeInt(1)
      parcel.writeInt(hideFromCustomer)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(price)
    if (priceType != null) {
      parcel.writeInt(1)
      parcel.writeInt(priceType)
    } else {
      parcel.writeInt(0)
    }
    if (addonTypeId != null) {
      parcel.writeInt(1)
      parcel.writeInt(addonTypeId)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(createdAt)
    parcel.writeString(modifiedAt)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The framework calls createFromParcel to rebuild an Addon from the stream that writeToParcel
   * produced.
   */
  companion object CREATOR : Parcelable.Creator<Addon> {
    override fun createFromParcel(parcel: Parcel): Addon {
      return Addon(parcel)
    }

    override fun newArray(size: Int): Array<Addon?> {
      return arrayOfNulls(size)
    }
  }
}
