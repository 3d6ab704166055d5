package com.sysarel.fleetapi.configuration

object Credential {

    /**
     * [type] is the scheme written before the token in the Authorization header.
     */
    enum class AuthenticationType(val type: String) {
        BASIC("Basic"),
        BEARER("Bearer")
    }
}
