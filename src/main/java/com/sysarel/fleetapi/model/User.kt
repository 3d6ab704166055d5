package com.sysarel.fleetapi.model

import com.sysarel.fleetapi.model.base.Response

/**
 * The v3 user. A code of 900001 means a second login factor is still required.
 */
data class User(
    val userId: Int? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val languageId: String? = null,
    val accessToken: String? = null,
    override val code: Int? = null,
    override val error: String? = null,
    override val key: String? = null
) : Response(code, error, key)
