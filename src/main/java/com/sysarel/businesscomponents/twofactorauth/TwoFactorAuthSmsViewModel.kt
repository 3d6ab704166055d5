/*
 * Runs the SMS second-factor step for opening a vehicle and for quick rentals. openVehicle() and
 * quickRental() both go through send(), which maps the server's reply into a State on
 * stateLiveData. smsReceiver forwards the SMS consent intent to receiverLiveData, requestNewCode()
 * and startTimer() drive the resend countdown on timerLiveData, and delay() signals delayLiveData.
 * Every subscription is added to one CompositeDisposable that onCleared() clears.
 */
package com.sysarel.businesscomponents.twofactorauth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TwoFactorAuthSmsViewModel @Inject constructor(
    val api: FleetAPI
) : ViewModel() {

    /**
     * Holds every request and timer subscription so onCleared() can stop them before they write to
     * the LiveData of a cleared view model.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Separate handle to the current countdown so startTimer() can cancel it without touching
     * other subscriptions.
     */
    private var timer: Disposable? = null

    /**
     * Each mutable LiveData is private and written only in this class; screens observe the
     * read-only twin.
     */
    private val stateMutableLiveData = MutableLiveData<State>()
    val stateLiveData: LiveData<State> = stateMutableLiveData.asLiveData()
    private val receiverMutableLiveData = MutableLiveData<Intent>()
    val receiverLiveData: LiveData<Intent> = receiverMutableLiveData.asLiveData()
    private val delayMutableLiveData = MutableLiveData<Boolean>()
    val delayLiveData: LiveData<Boolean> = delayMutableLiveData.asLiveData()
    private val timerMutableLiveData = MutableLiveData<Resource<Long>>()
    val timerLiveData: LiveData<Resource<Long>> = timerMutableLiveData.asLiveData()
    private val requestCodeMutableLiveData = MutableLiveData<Resource<BaseResponse<Unit>>>()
    val requestCodeLiveData: LiveData<Resource<BaseResponse<Unit>>> = requestCodeMutableLiveData.asLiveData()

    /**
     * Hands the consent intent of a retrieved SMS to [receiverLiveData]; the screen it starts
     * returns the message.
     */
    val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            // The safe cast makes a missing or differently typed status fail the check instead of
            // throwing; non-SUCCESS statuses are ignored.
            if (intent.action == SmsRetriever.SMS_RETRIEVED_ACTION && extras != null &&
                (extras.get(SmsRetriever.EXTRA_STATUS) as? Status)?.statusCode == CommonStatusCodes.SUCCESS
            ) {
                // Nothing is posted when the consent intent is absent.
                extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)?.let { receiverMutableLiveData.value = it }
            }
        }
    }

    fun openVehicle(userId: Long, reservationId: Long, request: ReservationRequestBody) =
        send(api.reservation.open(userId, reservationId, request), request)

    fun quickRental(request: ReservationRequestBody) = send(api.reservation.quickRental(request), request)

    /**
     * The server answers a request that needs a code (or carries a wrong one) with the MFA code
     * and texts a code to the user; a request that carried the typed code and succeeds is a
     * Success with otp = true.
     */
    private fun send(request: Single<Reservation>, body: ReservationRequestBody) {
        // A null or empty otp means the request carried no code.
        val withCode = !body.otp.isNullOrEmpty()
        request.observeOnMain()
            .toResource {
                val reservation = it.data
                // Order matters: a missing reservation is checked before its code. With
                // MFA_RESPONSE_CODE, otp "123456" gives InvalidCode and no otp gives
                // TwoFactorAuth; any other code gives Success, with otp true only if a code was
                // sent.
                stateMutableLiveData.value = when {
                    // When neither data nor error is present, ErrorHandler receives a plain Any().
                    reservation == null -> State.Error(ErrorHandler.handleResponse(it.error ?: Any()))
                    reservation.code != MFA_RESPONSE_CODE -> State.Success(withCode, reservation)
                    withCode -> State.InvalidCode
                    else -> State.TwoFactorAuth
                }
            }
            .disposeWith(compositeDisposable)
    }

    /**
     * Emits on [delayLiveData] once the confirmed code has been shown for a moment.
     */
    fun delay() {
        // observeOn the main thread because the timer emits on a computation thread and
        // LiveData.value may only be set on the main thread.
        Observable.timer(DELAY_MS, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { delayMutableLiveData.value = true }
            .disposeWith(compositeDisposable)
    }

    /**
     * Counts down until a new code may be requested: LOADING with the milliseconds left every
     * second, then SUCCESS.
     */
    fun startTimer() {
        // Disposing the old countdown first keeps two timers from writing timerLiveData at once
        // when this runs again.
        timer?.dispose()
        // RESEND_INTERVAL_MS of 30_000 gives 30; integer division drops any part of a second, so
        // 30_500 would also count from 30.
        val seconds = RESEND_INTERVAL_MS / 1000
        // Emits ticks 0 to seconds, the first at once: tick 0 posts loading(30000), tick 29
        // loading(1000), tick 30 success(0), about 30 seconds after the start.
        timer = Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tick ->
                timerMutableLiveData.value =
                    if (tick < seconds) Resource.loading((seconds - tick) * 1000) else Resource.success(0L)
            }
            .also { it.disposeWith(compositeDisposable) }
    }

    /**
     * Asks the server to text a new code; the countdown starts again once it has.
     */
    fun requestNewCode(reservationId: Long) {
        api.reservation.requestOtp(reservationId)
            .observeOnMain()
            .toResource {
                requestCodeMutableLiveData.value = it
                // Loading and error results are posted too, but only success restarts the
                // countdown.
                if (it.status == Resource.Status.SUCCESS) startTimer()
            }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes the pending requests, delay and countdown while leaving the container
        // usable.
        compositeDisposable.clear()
    }

    sealed class State {

        /**
         * otp is true when the successful request carried a code.
         */
        data class Success(val otp: Boolean, val response: Reservation) : State()

        data class Error(val response: FleetError) : State()

        object InvalidCode : State()

        object TwoFactorAuth : State()
    }

    companion object {

        private const val MFA_RESPONSE_CODE = 900001
        private const val DELAY_MS = 1000L
        /**
         * Only whole seconds count in startTimer().
         */
        private const val RESEND_INTERVAL_MS = 30_000L
    }
}
