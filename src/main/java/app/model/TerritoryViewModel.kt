/*
 * Wraps a territory as an indexed model keyed by its id, which defaults to -1.
 */
package app.model

import com.sysarel.fleetapi.model.Territory

class TerritoryViewModel(val territory: Territory) : IndexedModel {

    override fun getIndex(): Int {
        return territory.territoryId ?: -1
    }

    override fun copyValuesFrom(source: IndexedModel) {
        // Any other model type throws ClassCastException, and only polygons are copied.
        val model = source as TerritoryViewModel
        territory.polygons = model.territory.polygons
    }
}
