/*
 * Validates a promotion code against the Fleet API and publishes the outcome as a Resource in
 * promotionDetailsLiveData, which the view observes. validatePromotionCode keeps one request at a
 * time and maps success or failure into the LiveData. Its subscription is held in a
 * CompositeDisposable that is released when the view model is cleared.
 */
package com.sysarel.businesscomponents.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.fail
import com.sysarel.businesscomponents.extension.success
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.PromotionCode
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.repository.PromotionCodeRequest
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PromotionDetailsViewModel @Inject constructor(
    private val fleetApi: FleetAPI
) : ViewModel() {

    /**
     * The LiveData holds the latest result, so observers that attach later still receive it.
     */
    val promotionDetailsLiveData = MutableLiveData<Resource<PromotionCode>>()

    private val compositeDisposable = CompositeDisposable()

    fun validatePromotionCode(promotionCode: String) {
        // Earlier requests are cancelled so that only the latest result is posted to the LiveData.
        compositeDisposable.clear()
        // The request result is turned into a Resource and split by handleStatus into success or
        // fail on the LiveData.
        fleetApi.promotionCode.validate(PromotionCodeRequest(promotionCode)).observeOnMain()
            .toResource {
                it.handleStatus({
                    promotionDetailsLiveData.success(it)
                }, {
                    promotionDetailsLiveData.fail(it)
                })
            }.disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Unlike clear in validatePromotionCode, dispose also causes any subscription added to the
        // container later to be disposed at once.
        compositeDisposable.dispose()
    }
}
