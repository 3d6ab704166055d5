/*
 * Wraps one token string, which Gson reads from and writes to the JSON key mfa-token.
 */
package com.sysarel.fleetapi.model

import com.google.gson.annotations.SerializedName

data class MfaToken(@field:SerializedName("mfa-token") val mfaToken: String)
