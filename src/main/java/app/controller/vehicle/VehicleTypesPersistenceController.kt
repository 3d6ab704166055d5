package app.controller.vehicle

import android.content.SharedPreferences

import app.vehicle.dto.VehicleTypeDTO

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

class VehicleTypesPersistenceController @Inject constructor(
        private val sharedPreferences: SharedPreferences
) : PersistenceController<VehicleTypeDTO> {

    override fun getEntity(id: Long): VehicleTypeDTO? {
        val vehicleTypes: List<VehicleTypeDTO> = Gson().fromJson(
                sharedPreferences.getString(VEHICLE_TYPES, ""),
                object : TypeToken<List<VehicleTypeDTO?>?>() {}.type) ?: listOf(
                // fall back to a default entry when nothing is stored yet
                VehicleTypeDTO())
        // An exact id match wins; otherwise the entry with isDefault == 1 is returned, and null if
        // neither exists.
        return vehicleTypes.find { it.vehicleType?.vehicleTypeId == id } ?: vehicleTypes.find { it.vehicleType?.isDefault == 1 }
    }

    override fun saveEntity(entity: VehicleTypeDTO) {
        val vehicleTypes: MutableList<VehicleTypeDTO> = Gson().fromJson(
                sharedPreferences.getString(VEHICLE_TYPES, ""),
                object : TypeToken<MutableList<VehicleTypeDTO?>?>() {}.type) ?: mutableListOf(
                // fall back to a default entry when nothing is stored yet
                VehicleTypeDTO())
        // Removes any stored entry with the same id before appending, so saving the same id
        // twice keeps only the latest one.
        val entityId = entity.vehicleType?.vehicleTypeId
        if (entityId != null) vehicleTypes.removeAll { it.vehicleType?.vehicleTypeId == entityId }
        vehicleTypes.add(entity)
        sharedPreferences.edit().apply {
            putString(VEHICLE_TYPES, Gson().toJson(vehicleTypes))
        }.apply()
    }

    /**
     * Replaces the whole stored list rather than merging with it.
     */
    override fun saveAllEntities(entities: List<VehicleTypeDTO>) {
        sharedPreferences.edit().apply {
            putString(VEHICLE_TYPES, Gson().toJson(entities))
        }.apply()
    }

    companion object {
        private const val DEFAULT_VEHICLE_ID = 1
        private const val VEHICLE_TYPES = "vehicleTypes"
    }
}
