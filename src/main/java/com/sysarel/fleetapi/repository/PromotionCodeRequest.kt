/*
 * Parcelable holder for the promotion code that validate sends.
 */
package com.sysarel.fleetapi.repository

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PromotionCodeRequest(
    val promotionCode: String
) : Parcelable
