/*
 * Sign-up input; email and password are required, the rest may be null.
 */
package com.sysarel.fleetapi.model

data class RegistrationData(
    val email: String,
    val password: String,
    val promoCode: String?,
    val languageId: Int?,
    val locationId: Int?
)
