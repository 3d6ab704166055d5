/*
 * Holds one territory from the territory list; `polygons`, unlike the other fields, is mutable and
 * defaults to empty, not null.
 */
package com.sysarel.fleetapi.model

data class Territory(
    val territoryId: Int? = null,
    val title: String? = null,
    val descLong: String? = null,
    val iconUrl: String? = null,
    val color: String? = null,
    val type: TerritoryType? = null,
    val triggers: List<Trigger>? = null,
    var polygons: List<Polygon> = emptyList()
)
