/*
 * Registers a customer through the fleet API after looking up which of the API's languages matches
 * the device locale. submitRegistration chains the language request and the customer request,
 * switches to the main thread, and reports the outcome through the two callbacks. Its subscription
 * is kept in a shared container so that disposeRequests can cancel any pending registration.
 */
package app.controller

import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Customer
import com.sysarel.fleetapi.model.RegistrationData
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import javax.inject.Inject

class RegistrationController @Inject constructor(private val fleetAPI: FleetAPI) {

    /**
     * Holds every registration subscription until disposeRequests clears it.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Registers a new customer, sending the language that matches the device locale if the API offers it.
     */
    fun submitRegistration(email: String, password: String, promoCode: String? = null,
                           locationId: Int? = null,
                           handleSuccess: (Customer?) -> Unit = {},
                           handleError: (FleetError) -> Unit = {}) {

        // flatMap starts createCustomer only after the languages arrive, so if the language
        // request fails, no customer is created.
        fleetAPI.language.languages.flatMap {
            // languageId stays null when data is null or no code matches; a device set to "de"
            // picks the entry whose code is "de".
            val languageId = it.data?.firstOrNull {
                it.code == Locale.getDefault().language
            }?.languageId

            fleetAPI.customer.createCustomer(
                    RegistrationData(email, password, promoCode, languageId, locationId))

        }.observeOnMain()
                .toResource {
                    it.handleStatus({
                        handleSuccess(it?.data)
                    }, {
                        // A null error is passed to ErrorHandler as a bare Any instance.
                        handleError(ErrorHandler.handleResponse(it ?: Any()))
                    })
                }.disposeWith(compositeDisposable)
    }

    /**
     * clear() cancels pending requests but leaves the container usable for later submissions.
     */
    fun disposeRequests() = compositeDisposable.clear()
}
