/*
 * Loads rent add-on types from the fleet API, keeps only the add-ons that pass a caller-supplied
 * predicate, and publishes loading, success or error states through one LiveData. Each call first
 * posts a loading state, then subscribes to the API request and handles the result on the main
 * thread. Every subscription is added to a composite disposable, which is cleared when the view
 * model is cleared.
 */
package com.sysarel.businesscomponents.rent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.extension.toFleetError
import com.sysarel.fleetapi.model.RentAddon
import com.sysarel.fleetapi.model.RentAddonType
import com.sysarel.fleetapi.model.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class RentAddOnOptionListViewModel @Inject constructor(private val api: FleetAPI) : ViewModel() {

    /**
     * The UI observes this; every state for this view model is posted here.
     */
    val rentAddonTypesLiveData = MutableLiveData<Resource<List<RentAddonType>>>()
    private val compositeDisposable = CompositeDisposable()

    /**
     * Fetches Addon option types with the given conditions.
     * @param condition A function with the required condition that should apply to each addon.
     * Default accepts every addon.
     */
    fun getAddonTypes(condition: (RentAddon) -> Boolean = { _ -> true }) {
        // Loading keeps the last loaded data, so the UI can keep showing the old list while it
        // reloads.
        rentAddonTypesLiveData.postValue(Resource.loading(rentAddonTypesLiveData.value?.data))
        api.rent.getAddonTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .toResource { result ->
                    val data = result.data
                    // A null result.data takes the error branch, while a null inner list still
                    // posts success with null.
                    if (data != null) {
                        val list = data.data
                        // Filtering mutates each type's add-on list in place, so the objects
                        // returned by the API lose the add-ons the predicate rejects.
                        list?.forEach { addonType ->
                            (addonType.addons as MutableList<RentAddon>).retainAll { addOn -> condition(addOn) }
                        }
                        rentAddonTypesLiveData.postValue(Resource.success(list))
                    } else {
                        rentAddonTypesLiveData.postValue(
                                Resource.error(
                                        Exception(result.data?.toFleetError("Something went wrong")?.message), null))
                    }
                }.disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes in-flight requests, so no result is handled after the view model is gone.
        compositeDisposable.clear()
    }
}
