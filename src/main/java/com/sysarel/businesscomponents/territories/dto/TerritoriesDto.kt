package com.sysarel.businesscomponents.territories.dto

import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.sysarel.businesscomponents.territories.data.TriggerType

/**
 * What the value dialog checks: the vehicle's [position] against the territories for [trigger].
 * [viewToReplace] is hidden while the dialog shows.
 */
class TerritoriesDto(
    val position: LatLng,
    val trigger: TriggerType,
    val currency: String,
    val viewToReplace: View?
)
