/*
 * Body wrapping the lock flag for cable, saddle and tailbox calls.
 */
package com.sysarel.fleetapi.repository

data class Lock(val lock: Boolean)
