/*
 * Describes a stored payment method, with optional gateway, card and token details, and flattens
 * it into an Android Parcel. writeToParcel and CREATOR.createFromParcel must agree on field order:
 * strings are written directly, while each nullable Int is preceded by a 1 or 0 presence flag. For
 * example, with id = 7 the parcel starts 1, 7; with id = null it starts 0 and the next slot is
 * name.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentMethods(
        val id: Int? = null,
        val name: String? = null,
        val title: String? = null,
        val gatewayId: Int? = null,
        val isDefault: Int? = null,
        val paymentType: Int? = null,
        val token: String? = null,
        val cardToken: String? = null,
        val cardBrand: Int? = null,
        val cardType: Int? = null,
        val paymentGatewaySource: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 1 then the value, or flag 0 alone; run executes only when id is null, because let
        // returns the Unit from writeInt, which is never null.
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(title)
        gatewayId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        isDefault?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        paymentType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(token)
        parcel.writeString(cardToken)
        // Same flag-then-value layout as the fields above, written as two statements; the reader
        // cannot tell the two styles apart.
        parcel.writeInt(if (cardBrand != null) 1 else 0)
        cardBrand?.let { parcel.writeInt(it) }
        parcel.writeInt(if (cardType != null) 1 else 0)
        cardType?.let { parcel.writeInt(it) }
        // Last slot, read as the final string by createFromParcel, so any added field must go in
        // the same position on both sides.
        parcel.writeString(paymentGatewaySource)
    }

    companion object CREATOR : Parcelable.Creator<PaymentMethods> {
        /**
         * Arguments read in write order: id, name, title, gatewayId, isDefault, paymentType,
         * token, cardToken, cardBrand, cardType, paymentGatewaySource. Each null Int takes one
         * slot and a set one takes two, so a misordered read shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): PaymentMethods =
                PaymentMethods(if (parcel.readInt() != 0) parcel.readInt() else null,
                               parcel.readString(),
                               parcel.readString(),
                               if (parcel.readInt() != 0) parcel.readInt() else null,
                               if (parcel.readInt() != 0) parcel.readInt() else null,
                               if (parcel.readInt() != 0) parcel.readInt() else null,
                               parcel.readString(),
                               parcel.readString(),
                               if (parcel.readInt() != 0) parcel.readInt() else null,
                               if (parcel.readInt() != 0) parcel.readInt() else null,
                               parcel.readString())

        override fun newArray(size: Int): Array<PaymentMethods?> = arrayOfNulls(size)
    }

}
