package com.sysarel.fleetapi.model

/**
 * The customer created by a registration; callers only wait for it.
 */
class Customer
