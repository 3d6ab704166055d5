/*
 * Sends hardware commands for a reservation through the fleet API and publishes each outcome as a
 * Resource on one LiveData. Every action goes through send, which observes the request on the main
 * thread, turns it into resource states written to the shared LiveData, and adds the subscription
 * to a composite. The composite is cleared together with the view model. All actions share the
 * LiveData, so a later action's states overwrite an earlier one's.
 */
package com.sysarel.businesscomponents.bottomsheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.Resource
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class HardwareActionsViewModel @Inject constructor(private val api: FleetAPI) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val hardwareActionMutableLiveData = MutableLiveData<Resource<Reservation>>()
    /**
     * Exposed read-only, so only this view model writes the states.
     */
    val hardwareActionLiveData: LiveData<Resource<Reservation>> = hardwareActionMutableLiveData.asLiveData()

    fun greet(reservationId: Long) = send(api.reservation.greet(reservationId))

    fun disableCentralLock(userId: Long, reservationId: Long) =
        send(api.reservation.disableCentralLock(userId, reservationId))

    // The "open" actions release the lock, so they send lock = false.
    fun openCableLock(userId: Long, reservationId: Long) =
        send(api.reservation.setCableLock(userId, reservationId, false))

    fun openSaddleCompartment(userId: Long, reservationId: Long) =
        send(api.reservation.setSaddleLock(userId, reservationId, false))

    fun openTailbox(userId: Long, reservationId: Long) =
        send(api.reservation.setTailboxLock(userId, reservationId, false))

    /**
     * Setting value directly needs the main thread, which is why observeOnMain comes before
     * toResource. Each call subscribes, so each call sends its own request.
     */
    private fun send(request: Single<Reservation>) {
        request.observeOnMain()
            .toResource { hardwareActionMutableLiveData.value = it }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes pending requests, so no result is written to the LiveData after the
        // view model is cleared.
        compositeDisposable.clear()
    }
}
