/*
 * Stores vehicle DTOs in SharedPreferences as one JSON map keyed by carId under a single
 * preference key. saveEntity reads, updates and rewrites the whole map. saveAllEntities replaces
 * it outright. getEntity parses the map again on each call.
 */
package app.controller.vehicle

import android.content.SharedPreferences
import app.vehicle.dto.VehicleDTO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class VehiclePersistenceController @Inject constructor(private val sharedPreferences: SharedPreferences):
        PersistenceController<VehicleDTO> {

    override fun saveEntity(entity: VehicleDTO) {
        // With a null carId, the entity is skipped but the map is still rewritten.
        val vehicleId = entity.vehicle?.carId

        // When fromJson yields null, saving starts from an empty map.
        var map = Gson().fromJson<MutableMap<Long, VehicleDTO>>(sharedPreferences.getString(VEHICLES, ""), object : TypeToken<HashMap<Long, VehicleDTO>>() {}.type) ?: mutableMapOf()

        vehicleId?.let {
            map[it] = entity
        }

        sharedPreferences.edit().putString(VEHICLES, Gson().toJson(map)).apply()
    }

    override fun getEntity(id: Long): VehicleDTO? {
        // Returns null when no map is stored or the id is absent.
        val map = Gson().fromJson<MutableMap<Long, VehicleDTO>>(sharedPreferences.getString(VEHICLES, ""), object : TypeToken<HashMap<Long, VehicleDTO>>() {}.type)
        return map?.get(id)
    }

    override fun saveAllEntities(entities: List<VehicleDTO>) {
        // This overwrites all stored vehicles rather than merging. Entities with a null carId
        // are not stored.
        sharedPreferences.edit().putString(VEHICLES, Gson().toJson(entities.filter { it.vehicle?.carId != null }.associateBy ({
            // associateBy keeps the last entity for a repeated carId.
            it.vehicle?.carId
        }))).apply()
    }

    companion object {
        private const val DEFAULT_VEHICLE_ID = 1
        private const val VEHICLES = "vehicles"
        private const val VEHICLE_TYPES = "vehicleTypes"
    }
}
