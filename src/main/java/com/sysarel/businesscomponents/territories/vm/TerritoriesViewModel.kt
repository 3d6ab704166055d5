/*
 * Loads the incentive territories together with the current user from FleetAPI, turns each
 * territory's polygons into map coordinates, and finds which territory with a given trigger
 * contains a point. Both public loaders go through getPolygonDtoList, which refills territoryMap
 * and currentUser as a side effect, so getLanguageForTrigger only sees the user after a load has
 * emitted. Results reach the UI as Resource values in the two LiveData fields. Every subscription
 * is held in compositeDisposable until onCleared.
 */
package com.sysarel.businesscomponents.territories.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.territories.data.TriggerType
import com.sysarel.businesscomponents.territories.data.ValueType
import com.sysarel.businesscomponents.territories.dto.PolygonDto
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Template
import com.sysarel.fleetapi.model.Territory
import com.sysarel.fleetapi.model.TerritoryType
import com.sysarel.fleetapi.model.Trigger
import com.sysarel.fleetapi.model.User

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.zipWith

import javax.inject.Inject

class TerritoriesViewModel @Inject constructor(
    private val fleetAPI: FleetAPI
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Each pair is a territory id and the points of one of its polygons, so a territory with
     * several polygons gives several pairs with the same id; a point is null when its lat or lon
     * is missing.
     */
    val polygonCoordinatesLiveData = MutableLiveData<Resource<List<Pair<Int, List<LatLng?>>>>>()
    val respectableTerritoryLiveData = MutableLiveData<Resource<State>>()

    /**
     * Rebuilt on every load from the full list, before territories without triggers are filtered
     * out; if two territories share an id, associateBy keeps the last one.
     */
    var territoryMap: Map<Int?, Territory>? = emptyMap()
    private var currentUser: User? = null

    /**
     * buttonText is a string resource id, and CustomArea has none.
     */
    sealed class AreaType(val buttonText: Int? = null) {
        object CustomArea : AreaType()
        object FeeArea : AreaType(R.string.card_territory_info_button_ok)
        object CreditArea : AreaType(R.string.card_territory_info_button_ok)
        object LowSpeedArea : AreaType(R.string.card_territory_info_button_ok)
        object NoParkingArea : AreaType(R.string.card_territory_info_button_ok)
    }

    sealed class State {
        data class Success(val data: Trigger?, val territory: Territory?) : State()
        object Error : State()
    }

    @Suppress("UNCHECKED_CAST")
    private fun getPolygonDtoList(): Observable<List<PolygonDto>> {
        return fleetAPI.territory.getIncentiveTerritories()
            .zipWith(fleetAPI.user.me())
            .toObservable()
            .flatMapIterable {
                // The inner it shadows the pair; here it is a single Territory.
                territoryMap = it.first.associateBy({ it.territoryId }, { it })
                currentUser = it.second
                it.first
            }
            .filter { !it.triggers.isNullOrEmpty() }
            // Polygons of a territory without an id are left out of the list
            .map { it.polygons.mapNotNull { polygon -> it.territoryId?.let { id -> PolygonDto(id, polygon.coordinates) } } }
    }

    fun getPolygonCoordinates() {
        getPolygonDtoList()
            .flatMapIterable { it }
            .map { it.territoryId to it.coordinateList.map { geoJsonModel -> geoJsonModel.lat?.let { lat -> geoJsonModel.lon?.let { lon -> LatLng(lat, lon) } } } }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .toResource { result ->
                val data = result.data
                // toList emits even when nothing passed the filters, so an empty territory list
                // still ends as a success with an empty list.
                if (data != null) polygonCoordinatesLiveData.postValue(Resource.success(data))
                else polygonCoordinatesLiveData.postValue(Resource.error(Exception("Something went wrong"), null))
            }.disposeWith(compositeDisposable)
    }

    fun getRespectableTerritory(trigger: TriggerType, point: LatLng) {
        getPolygonDtoList()
            .flatMapIterable { it }
            .filter {
                // With geodesic false, PolyUtil treats the polygon edges as rhumb lines rather
                // than great-circle segments.
                PolyUtil.containsLocation(
                    point,
                    it.coordinateList.map { coordinate -> coordinate.lat?.let { lat -> coordinate.lon?.let { lon -> LatLng(lat, lon) } } },
                    false
                )
            }.flatMap {
                val territory = territoryMap?.get(it.territoryId)
                // Only the first trigger whose trigger field equals trigger.type is used.
                val triggerFromTerritory = territory?.triggers?.firstOrNull { it.trigger.equals(trigger.type) }
                if (triggerFromTerritory != null) {
                    Observable.just(State.Success(triggerFromTerritory, territoryMap?.get(it.territoryId)))
                } else {
                    // Returning empty lets the search go on to the next polygon that contains the
                    // point.
                    Observable.empty<State.Success>()
                }
            }
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .toResource { result ->
                val data = result.data
                // setValue is fine here because observeOn has already moved delivery to the main
                // thread.
                if (data != null) respectableTerritoryLiveData.setValue(Resource.success(data))
                else respectableTerritoryLiveData.setValue(Resource.error(Exception("Something went wrong"), null))
            }.disposeWith(compositeDisposable)
    }

    fun getLanguageForTrigger(templateList: List<Template>): Template {
        // Language ids are compared as strings. If the template's languageId and the user's (or
        // currentUser itself) are both null, they count as equal, because Kotlin's equals on null
        // with null is true. With no match, the first template is returned, so an empty list
        // throws.
        return templateList.firstOrNull { it.languageId?.toString().equals(currentUser?.languageId) } ?: templateList[0]
    }

    fun getAreaType(territory: Territory): AreaType? {
        val triggers = territory.triggers
        return if (triggers != null) {
            when {
                // For example, a territory with two triggers is a CustomArea whatever its value
                // types are.
                triggers.size > 1                                         -> AreaType.CustomArea
                triggers[0].valueType.equals(ValueType.FEE.type)          -> AreaType.FeeArea
                triggers[0].valueType.equals(ValueType.CREDIT.type)       -> AreaType.CreditArea
                else                                                      -> null
            }
        } else {
            // The territory type decides only when triggers is null, and types other than LOWSPEED
            // and NOPARKING give null.
            territory.type?.let {
                when (it) {
                    TerritoryType.LOWSPEED  -> AreaType.LowSpeedArea
                    TerritoryType.NOPARKING -> AreaType.NoParkingArea
                    else                    -> null
                }
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes the pending API subscriptions so that they stop posting to LiveData once
        // the ViewModel is gone.
        compositeDisposable.clear()
    }
}
