/*
 * Add-ons of one rent add-on type, empty by default.
 */
package com.sysarel.fleetapi.model

data class RentAddonType(val addons: List<RentAddon> = emptyList())
