/*
 * Returns true only when the whole string matches the platform email pattern, and false if that
 * pattern is null.
 */
package com.sysarel.customcomponents.common

import android.util.Patterns

object Validator {

    fun isEmailValid(email: String): Boolean =
            Patterns.EMAIL_ADDRESS?.matcher(email)?.matches() ?: false
}
