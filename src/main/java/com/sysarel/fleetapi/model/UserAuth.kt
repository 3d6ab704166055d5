package com.sysarel.fleetapi.model

/**
 * The logged-in user with the v4 authentication, which is null while a second factor is pending.
 */
data class UserAuth(val user: User, val auth: Auth? = null)
