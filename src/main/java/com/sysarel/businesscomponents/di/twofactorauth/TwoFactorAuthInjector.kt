/*
 * Holds the TwoFactorAuthComponent; initialize must run before component is read.
 */
package com.sysarel.businesscomponents.di.twofactorauth

object TwoFactorAuthInjector {

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var component: TwoFactorAuthComponent

    fun initialize() {
        component = DaggerTwoFactorAuthComponent.builder().build()
    }
}
