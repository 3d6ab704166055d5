package com.sysarel.businesscomponents.territories.data

import com.sysarel.businesscomponents.R

/**
 * Button titles of the fee dialog per trigger name: [confirm title, close title].
 */
val typePair: Map<String?, List<Int>> = mapOf(
    TriggerType.START_RENTAL.type to listOf(R.string.card_territory_fee_button_start_rental, R.string.card_territory_fee_button_cancel),
    TriggerType.PARK_VEHICLE.type to listOf(R.string.card_territory_fee_button_park_vehicle, R.string.card_territory_fee_button_cancel),
    TriggerType.RETURN_VEHICLE.type to listOf(R.string.card_territory_fee_button_return_vehicle, R.string.card_territory_fee_button_cancel)
)
