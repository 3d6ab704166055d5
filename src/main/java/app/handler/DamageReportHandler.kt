/*
 * Holds the damage-report form state for one vehicle and user. It keeps a description, the
 * reservation and report ids, and a set of image paths mirrored as File objects.
 */
package app.handler

import app.model.UserAccount
import app.vehicle.VehicleBase
import java.io.File
import java.io.Serializable

/**
 * Wrapper to manage damage report form attributes
 */
class DamageReportHandler(val vehicleBase: VehicleBase, val user: UserAccount) : Serializable {

    private val imagePaths = mutableSetOf<String>()

    val imageCacheFiles: MutableSet<File> = mutableSetOf()

    var reservationId: Long = 0

    var damageReportId: Long = 0

    var damageDescription: String = ""
        set(value) {
            field = value
            // Any assignment to the description, even of the same text, resets damageReportId to
            // 0.
            damageReportId = 0
        }

    fun addImage(path: String) {
        // A path already present is ignored, so imagePaths and imageCacheFiles stay in step.
        if (imagePaths.contains(path)) return
        imagePaths.add(path)
        imageCacheFiles.add(File(path))
    }

    fun removeImage(path: String) {
        if (!imagePaths.contains(path)) return
        imagePaths.remove(path)
        imageCacheFiles.remove(File(path))
    }

    fun clear() {
        imagePaths.clear()
        imageCacheFiles.clear()
        reservationId = 0
        damageReportId = 0
        damageDescription = ""
    }
}
