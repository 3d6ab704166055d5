/*
 * Exception subclass carrying only a message, with no fields of its own.
 */
package com.sysarel.businesscomponents.exception

class PermissionException(message: String) : Exception(message)
