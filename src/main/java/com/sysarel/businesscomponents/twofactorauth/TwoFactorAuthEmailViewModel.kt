/*
 * Runs a two-factor login screen. login calls the fleet API with an MFA token and posts the
 * wrapped result into userLiveData, and stateMutableLiveData derives one State from each result.
 * Callers set isNewCodeSent and lastDigitTyped before calling login, so the same response can lead
 * to different States. startTimer posts true to successResponseLiveData after one second. Both
 * calls add their subscriptions to one CompositeDisposable.
 */
package com.sysarel.businesscomponents.twofactorauth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.map
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.UserAuth
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TwoFactorAuthEmailViewModel @Inject constructor(
    val api: FleetAPI
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    internal val userLiveData = MutableLiveData<Resource<UserAuth>>()
    val successResponseLiveData = MutableLiveData<Boolean>()
    var isNewCodeSent = false
    var lastDigitTyped = false

    /**
     * A response whose user code equals MFA_RESPONSE_CODE means another code is still required,
     * and any other code counts as success. A result with no data passes its error on.
     * lastDigitTyped chooses Validated or Error over SuccessRegular or ErrorNormal.
     */
    var stateMutableLiveData: LiveData<State> = userLiveData.map {
        val authResponse = it.data
        val error = it.error

        if (authResponse != null) {
            if (authResponse.user.code == MFA_RESPONSE_CODE) {
                if(isNewCodeSent) {
                    // The flag is reset here, so only the first such response after a resend gives
                    // NewCode and later ones give TwoFactorAuth.
                    isNewCodeSent = false
                    State.NewCode
                } else {
                    State.TwoFactorAuth
                }
            } else {
                if(lastDigitTyped) {
                    State.Validated(authResponse)
                } else {
                    State.SuccessRegular(authResponse)
                }
            }
        } else {
            if(lastDigitTyped) {
                State.Error(error)
            } else {
                State.ErrorNormal(error)
            }
        }
    }


    fun login(mfaToken: String = "") {
        api.userAuth.loginV3andV4(mfaToken)
            .observeOn(AndroidSchedulers.mainThread())
            .toResource { userAuth -> userLiveData.postValue(userAuth) }
            .disposeWith(compositeDisposable)
    }

    fun startTimer() {
        Observable
            .timer(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                successResponseLiveData.postValue(true)
            }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()

        // Clearing disposes any pending login or timer subscription, so neither one posts a value
        // after the ViewModel is gone.
        compositeDisposable.clear()
    }

    sealed class State {

        data class Validated(val response: UserAuth) : State()

        data class SuccessRegular(val response: UserAuth) : State()

        object NewCode : State()

        data class Error(val error: Any?) : State()

        data class ErrorNormal(val error: Any?) : State()

        object TwoFactorAuth : State()
    }

    companion object {

        private const val MFA_RESPONSE_CODE = 900001
    }

}
