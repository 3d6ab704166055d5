/*
 * Exposes each UserService user call as a Single with the project's subscribeOnIO extension
 * applied; no state is kept between calls.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.MfaToken
import com.sysarel.fleetapi.model.User
import com.sysarel.fleetapi.service.UserService

import io.reactivex.Single

class UserRepository(private val service: UserService) {

    fun getUser(userId: Int): Single<User> {
        return service.getUser(userId).subscribeOnIO()
    }

    /**
     * The raw token string is wrapped in an MfaToken before reaching the service.
     */
    fun login(token: String = ""): Single<User> {
        return service.login(MfaToken(token)).subscribeOnIO()
    }

    fun logout(): Single<User> {
        return service.logout().subscribeOnIO()
    }

    fun me(): Single<User> {
        return service.getMe().subscribeOnIO()
    }
}
