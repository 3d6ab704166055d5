package com.sysarel.fleetapi.model

/**
 * A bookable rent add-on is the fleet [Addon].
 */
typealias RentAddon = Addon
