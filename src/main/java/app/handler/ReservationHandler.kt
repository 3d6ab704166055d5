/*
 * Opens a vehicle through an SMS two-factor dialog and reports the outcome through a callback.
 * openCar builds a request body from the model's billing address, add-ons and questionnaire
 * answers. It then picks either a quick-rental request or the opening of the current user's
 * reservation, together with the matching API URL. The URL is registered as a running request
 * before the dialog starts. Each dialog outcome (cancel, success or failure) unregisters that URL,
 * fills the shared response and calls the callback.
 */
package app.handler

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.CarSharingApplication
import app.R
import app.communication.requests.CarReservationHandlingRequest
import app.communication.responses.CarReservationHandlingResponse
import app.extension.toLegacyReservation
import app.model.ReservationOpenModel
import app.model.SpotcarError
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthSmsDialog
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.model.ReservationRequestBody

object ReservationHandler {

    private const val QUESTION_DRIVE_LICENCE = "isDriversLicenceWithUser"
    private const val QUESTION_VEHICLE_CLEAN = "isVehicleClean"

    /**
     * Function for handling the car booking.
     *
     * @param activity The [AppCompatActivity] from where the reservation is done. This is needed for
     * the SMS dialog.
     *
     * @param model [ReservationOpenModel] which holds all needed attributes for the reservation
     *
     * @param quickRental Defines whether a quick rental legacyData is opened or a normal reservation (booking)
     *
     * @param callback Override success callback behavior (closure) if needed.
     */
    @JvmOverloads
    fun openCar(activity: AppCompatActivity,
                model: ReservationOpenModel,
                quickRental: Boolean = false,
                callback: (Boolean, CarReservationHandlingResponse) -> Unit = { _, _ -> }): Unit  {
        // The dialog callbacks fill in this single response object, and it is then handed to the
        // caller's callback.
        var response = CarReservationHandlingResponse().apply {
            requestType = CarReservationHandlingRequest.CarReservationHandlingType.OpenCar
        }
        val body = ReservationRequestBody()
        body.apply {
            addressId = model.billingAddressId?.toLong()
            bookFleetAddon = model.fleetAddons?.map { it.addonId.toLong() }
            // A missing questionnaire, or a missing answer to a question, counts as false.
            driversLicenceWithUser = model.questionnaireForm?.get(QUESTION_DRIVE_LICENCE)
                    ?: false
            vehicleClean = model.questionnaireForm?.get(QUESTION_VEHICLE_CLEAN) ?: false
        }
        val dataProvider = CarSharingApplication.userDataProvider()
        val user = dataProvider.currentUser

        // For a quick rental the vehicle id goes into the body and the request goes to the
        // quickRental endpoint. Otherwise the current user's reservation is opened, and the typed
        // id falls back to 0L when reservationId is null.
        val openVehicleDataAndUrl = if (quickRental) {
            body.carId = model.vehicleBase.vehicleId
            TwoFactorAuthSmsDialog.ReservationType.QuickRental(body) to
                    activity.resources.getString(R.string.url_api) + "/reservations/quickRental/"
        } else {
            TwoFactorAuthSmsDialog.ReservationType.OpenVehicle(user.reservationId?.toLong() ?: 0L,
                    user.userId.toLong(), body) to
                    activity.resources.getString(R.string.url_api) + "/users/${user.userId}/reservations/${user.reservationId}/car/open"
        }
        val (type, url) = openVehicleDataAndUrl

        // This must come before the dialog is shown. Every exit path below unregisters the same
        // URL.
        CarSharingApplication.requestManager().registerRunningRequest(url)

        val phone = user.mobilePhone ?: ""

        val twoFactorDialog = TwoFactorAuthSmsDialog(phone, type)
        twoFactorDialog.onCancel = {
            CarSharingApplication.requestManager().unregisterRunningRequest(url)
            callback(false, response)
        }
        // On success the returned reservation, if any, is converted and appended. If none comes
        // back, error is set to UnexpectedError while success still stays true.
        twoFactorDialog.openVehicle(activity.supportFragmentManager, success = {
            response.setSuccess(true)
            it?.toLegacyReservation()?.let { reservation -> response.reservationList.add(reservation) }
                    ?: run { response.error = SpotcarError.UnexpectedError() }
            CarSharingApplication.requestManager().unregisterRunningRequest(url)
            callback(true, response)
        }, failure = {
            response.setSuccess(false)
            response.error = if (it?.code != null) SpotcarError(it.code!!, it.key, it.message) else SpotcarError.UnexpectedError()
            activity.showNotificationBanner(
                    activity.window.decorView.findViewById<ViewGroup>(android.R.id.content),
                    activity.getString(R.string.default_error_title),
                    response.error.message, FleetBanner.BannerType.Error)
            CarSharingApplication.requestManager().unregisterRunningRequest(url)
            callback(true, response)
        })
    }

}
