/*
 * Carries one reservation record, plus the code, error and key fields it shares with Response, and
 * lets Android copy it through a Parcel. writeToParcel flattens the properties into a fixed
 * sequence of ints, doubles and strings. CREATOR.createFromParcel reads that same sequence back
 * and passes each value to the constructor by position. The two sides share no layout description
 * beyond their own statement order, so the write order, the read order and the constructor
 * parameter order must stay aligned.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable
import com.sysarel.fleetapi.model.base.Response

/**
 * Every property defaults to null, so a partly filled instance, such as one holding only
 * Response's error, can be built and parceled. The last three parameters override Response's
 * members and are also forwarded to its constructor.
 */
data class Reservation(
    val reservationId: Int? = null,
    val serviceType: ServiceType? = null,
    val carId: Int? = null,
    val cost: Double? = null,
    val drivenDistance: Int? = null,
    val licencePlate: String? = null,
    val startAddress: String? = null,
    val endAddress: String? = null,
    val userId: Int? = null,
    val isParkModeEnabled: Boolean? = null,
    val damageDescription: String? = null,
    val usageTime: Int? = null,
    val parkTime: Int? = null,
    val bonusMetersUsed: Int? = null,
    val bonusCashUsed: Int? = null,
    val hardwareAuth: Int? = null,
    val hardwareId: String? = null,
    val reservationState: ReservationState? = null,
    val currencyCode: String? = null,
    val openPin: String? = null,
    val fuelCardPin: String? = null,
    val endTime: Int? = null,
    val startTime: Int? = null,
    val openCallSuccessful: Boolean? = null,
    val openCallSuccessfulTime: Int? = null,
    val closeCallSuccessful: Boolean? = null,
    val closeCallSuccessfulTime: Int? = null,
    val currencySymbol: String? = null,
    override val code: Int? = null,
    override val error: String? = null,
    override val key: String? = null
): Response(code, error, key), Parcelable {

    // Nullable non-string values are preceded by a presence flag (1 = set, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in constructor order, ending with code, error and key. Adding,
        // removing or reordering a write without the matching change in createFromParcel shifts
        // every later read onto the wrong value.
        with(parcel) {

            reservationId?.let {
                writeInt(1)
                writeInt(reservationId)
            } ?: run {
                writeInt(0)
            }

            // The enum is stored as its constant name and restored with valueOf. Renaming a
            // ServiceType constant therefore makes reading a parcel that holds the old name throw
            // IllegalArgumentException.
            serviceType?.let {
                writeInt(1)
                writeString(serviceType.name)
            } ?: run {
                writeInt(0)
            }

            carId?.let {
                writeInt(1)
                writeInt(carId)
            } ?: run {
                writeInt(0)
            }

            cost?.let {
                writeInt(1)
                writeDouble(cost)
            } ?: run {
                writeInt(0)
            }

            drivenDistance?.let {
                writeInt(1)
                writeInt(drivenDistance)
            } ?: run {
                writeInt(0)
            }

            // Strings need no presence flag because writeString encodes null itself and readString
            // returns it as null.
            writeString(licencePlate)
            writeString(startAddress)
            writeString(endAddress)

            userId?.let {
                writeInt(1)
                writeInt(userId)
            } ?: run {
                writeInt(0)
            }

            // A Boolean takes two ints when set: false is written as 1 then 0, and true as 1 then
            // 1. Null is written as a single 0.
            isParkModeEnabled?.let {
                writeInt(1)
                writeInt(if (isParkModeEnabled) 1 else 0)
            } ?: run {
                writeInt(0)
            }

            writeString(damageDescription)

            usageTime?.let {
                writeInt(1)
                writeInt(usageTime)
            } ?: run {
                writeInt(0)
            }

            parkTime?.let {
                writeInt(1)
                writeInt(parkTime)
            } ?: run {
                writeInt(0)
            }

            bonusMetersUsed?.let {
                writeInt(1)
                writeInt(bonusMetersUsed)
            } ?: run {
                writeInt(0)
            }

            bonusCashUsed?.let {
                writeInt(1)
                writeInt(bonusCashUsed)
            } ?: run {
                writeInt(0)
            }

            hardwareAuth?.let {
                writeInt(1)
                writeInt(hardwareAuth)
            } ?: run {
                writeInt(0)
            }

            writeString(hardwareId)

            // This uses the same name-based encoding as serviceType. The reader's non-null
            // assertion depends on a name string following every 1 flag here.
            reservationState?.let {
                writeInt(1)
                writeString(reservationState.name)
            } ?: run {
                writeInt(0)
            }

            writeString(currencyCode)
            writeString(openPin)
            writeString(fuelCardPin)

            endTime?.let {
                writeInt(1)
                writeInt(endTime)
            } ?: run {
                writeInt(0)
            }

            startTime?.let {
                writeInt(1)
                writeInt(startTime)
            } ?: run {
                writeInt(0)
            }

            openCallSuccessful?.let {
                writeInt(1)
                writeInt(if (openCallSuccessful) 1 else 0)
            } ?: run {
                writeInt(0)
            }

            openCallSuccessfulTime?.let {
                writeInt(1)
                writeInt(openCallSuccessfulTime)
            } ?: run {
                writeInt(0)
            }

            closeCallSuccessful?.let {
                writeInt(1)
                writeInt(if (closeCallSuccessful) 1 else 0)
            } ?: run {
                writeInt(0)
            }

            closeCallSuccessfulTime?.let {
                writeInt(1)
                writeInt(closeCallSuccessfulTime)
            } ?: run {
                writeInt(0)
            }

            writeString(currencySymbol)

            // code belongs to Response but uses the same flag scheme, written after all
            // reservation fields.
            code?.let {
                writeInt(1)
                writeInt(code)
            } ?: run {
                writeInt(0)
            }

            writeString(error)
            writeString(key)
        }
    }

    /**
     * Returns 0 because no field is a file descriptor needing special marshalling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class a static field of that name, which is where
     * Parcel looks for the factory.
     */
    companion object CREATOR : Parcelable.Creator<Reservation> {
        /**
         * The first readInt of each flagged field consumes the presence flag, and the value read
         * runs only when that flag is non-zero. For example, a parcel starting 1, 42 yields
         * reservationId = 42. One starting 0 yields null, and the next int is then taken as
         * serviceType's flag.
         */
        override fun createFromParcel(parcel: Parcel): Reservation {
            return Reservation(
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) ServiceType.valueOf(parcel.readString()!!) else null,
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) parcel.readDouble() else null,
                if(parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if(parcel.readInt() != 0) ReservationState.valueOf(parcel.readString()!!) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if(parcel.readInt() != 0) parcel.readInt() else null,
                if(parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if(parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if(parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns a null-filled array of the requested size for the framework to populate when
         * unparceling arrays of reservations.
         */
        override fun newArray(size: Int): Array<Reservation?> {
            return arrayOfNulls(size)
        }
    }
}
