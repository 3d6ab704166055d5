package com.sysarel.fleetapi.model

data class PromotionCode(
    val valid: Boolean = false,
    val plans: List<Plan>? = null,
    val linkedLocation: LinkedLocation? = null
) {
    /**
     * The location a promotion code is bound to.
     */
    data class LinkedLocation(val locationId: Int? = null)
}
