package com.sysarel.fleetapi.model

import com.google.gson.annotations.SerializedName
import com.sysarel.fleetapi.model.base.Response

/**
 * The v3 user. A code of 900001 means a second login factor is still required. The fields keep
 * the JSON names of the app's account, which is read from this user by a Gson round trip.
 */
data class User(
    val userId: Int? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val languageId: String? = null,
    val accessToken: String? = null,
    val mobilePhone: String? = null,
    val userReference: String? = null,
    val locationId: Int? = null,
    val reservationId: Int? = null,
    val vehicleCountActive: Int? = null,
    val tariff: Int? = null,
    val isAccountActive: Boolean? = null,
    val isActive: Boolean? = null,
    val isBlocked: Boolean? = null,
    val blockReasonDescription: String? = null,
    val isDriverLicenceVerified: Boolean? = null,
    val isVerificationPending: Boolean? = null,
    val verificationStates: String? = null,
    val bonusMeters: Float? = null,
    val referralCode: String? = null,
    val paymentAuthorizationRequired: Boolean? = null,
    val paymentAuthorizationUrl: String? = null,
    val addresses: List<Address>? = null,
    @field:SerializedName(value = "consents", alternate = ["customerConsents"])
    val consents: List<Consent>? = null,
    override val code: Int? = null,
    override val error: String? = null,
    override val key: String? = null
) : Response(code, error, key) {

    /** An accepted terms version, written under the names of the app's consent. */
    data class Consent(
        @field:SerializedName(value = "customerConsentLocationId", alternate = ["locationId"])
        val locationId: Int? = null,
        val templateVersionId: Int? = null,
        @field:SerializedName(value = "templateVersionLanguageCode", alternate = ["templateLanguageCode"])
        val templateLanguageCode: String? = null
    )
}
