/*
 * Damage entry whose description is optional and defaults to null.
 */
package com.sysarel.fleetapi.model

data class Damage(val damageDescription: String? = null)
