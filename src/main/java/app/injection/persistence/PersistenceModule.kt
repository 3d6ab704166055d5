/*
 * Tells Dagger which concrete controller to supply when a PersistenceController for vehicles or
 * for vehicle types is injected. Each binding gives one shared instance per singleton-scoped
 * component.
 */
package app.injection.persistence

import app.controller.vehicle.PersistenceController
import app.controller.vehicle.VehiclePersistenceController
import app.controller.vehicle.VehicleTypesPersistenceController
import app.vehicle.dto.VehicleDTO
import app.vehicle.dto.VehicleTypeDTO

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class PersistenceModule {

    /**
     * The generic type argument alone picks the binding, so PersistenceController<VehicleDTO>
     * resolves to VehiclePersistenceController.
     */
    @Binds
    @Singleton
    abstract fun bindVehiclePersistenceController(
            vehiclePersistenceController: VehiclePersistenceController): PersistenceController<VehicleDTO>

    @Binds
    @Singleton
    abstract fun bindVehicleTypesPersistenceController(
            vehicleTypesPersistenceController: VehicleTypesPersistenceController): PersistenceController<VehicleTypeDTO>
}
