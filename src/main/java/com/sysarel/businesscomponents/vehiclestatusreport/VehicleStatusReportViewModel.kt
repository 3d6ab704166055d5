/*
 * Drives the vehicle status report screen: sendReport posts a damage report and, once the server
 * returns a report id, uploads the pictures of those items whose files exist on disk, while
 * endReservation closes the reservation on its own. Each request first posts a loading state
 * carrying the last known data, then its outcome, to its own LiveData. Its subscription joins
 * compositeDisposable so onCleared can drop it. imageItemList holds the picture items, and
 * replacing it or calling updateImage reposts, through actualImageCount, how many of them have an
 * existing file.
 */
package com.sysarel.businesscomponents.vehiclestatusreport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.DamageReport
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.repository.LatLng

import io.reactivex.disposables.CompositeDisposable

import java.io.File

import javax.inject.Inject

class VehicleStatusReportViewModel @Inject constructor(
    private val api: FleetAPI
) : ViewModel() {
    /**
     * Holds every request subscription so onCleared can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Counts items whose file exists on disk, not all items.
     */
    private val actualImageCountMutable: MutableLiveData<Int> = MutableLiveData()
    var actualImageCount: LiveData<Int> = actualImageCountMutable.asLiveData()
    private val mutableImageItemList: MutableList<SummaryItemInfo> = ArrayList()
    /**
     * The getter hands out the backing list itself, not a copy. Setting copies the given items in
     * and posts how many have an existing file, so three items with one missing file post 2.
     */
    var imageItemList: List<SummaryItemInfo>
        get() = mutableImageItemList
        set(value) {
            mutableImageItemList.clear()
            mutableImageItemList.addAll(value)
            val imageList = getValidImageList(value).size
            actualImageCountMutable.postValue(imageList)
        }

    //LiveData
    internal val reportMutableLiveData = SingleLiveEvent<Resource<BaseResponse<DamageReport>>>()

    private val reportImagesMutableLiveData = SingleLiveEvent<Resource<BaseResponse<Any>>>()

    private val endReservationMutableLiveData = SingleLiveEvent<Resource<Reservation>>()

    val reportLiveData: LiveData<Resource<BaseResponse<DamageReport>>> = reportMutableLiveData
        .asLiveData()

    val reportImagesLiveData: LiveData<Resource<BaseResponse<Any>>> = reportImagesMutableLiveData
        .asLiveData()

    val endReservationLiveData: LiveData<Resource<Reservation>> = endReservationMutableLiveData
        .asLiveData()

    fun sendReport(
        userId: Long,
        vehicleId: Long,
        reservationId: Long,
        report: String = ""
    ) {
        // Posting loading with the previous response keeps earlier data visible during the
        // request. Because postValue delivers later, the value read here may not yet hold a state
        // posted just before.
        reportMutableLiveData.postValue(Resource.loading(reportLiveData.value?.data))

        val damageReport = DamageReport(
            userId = userId,
            description = report,
            vehicleId = vehicleId,
            reservationId = reservationId
        )

        api.damageReport.sendDamageReports(damageReport)
            .toResource {
                it.handleStatus(
                    onError = {
                        val error = (it as? Throwable)?.message ?: reportLiveData.value?.data?.message
                        reportMutableLiveData.postValue(Resource.error(it as? Throwable, reportLiveData.value?.data?.copy(message = error)))
                    },
                    onSuccess = {
                        // A created report gets the pictures; one without an id is an error.
                        val damageReportId = it?.data?.damageReportId
                        if (damageReportId == null) {
                            reportMutableLiveData.postValue(Resource.error(null, reportLiveData.value?.data?.copy(data = it?.data)))
                        } else {
                            reportMutableLiveData.postValue(Resource.success(it))
                            // Pictures are sent only after the report has an id, and files missing
                            // from disk at this moment are left out.
                            sendImages(damageReportId, getValidImageList(imageItemList))
                        }
                    }
                )
            }
            .disposeWith(compositeDisposable)
    }

    /**
     * Posts loading with the last picture response, then passes on unchanged whatever resource
     * toResource yields.
     */
    fun sendImages(damageReportId: Long, images: List<File>) {
        reportImagesMutableLiveData.postValue(Resource.loading(reportImagesLiveData.value?.data))

        api.damageReport.sendImages(damageReportId, images)
            .toResource {
                reportImagesMutableLiveData.postValue(it)
            }
            .disposeWith(compositeDisposable)
    }

    /**
     * Runs apart from sendReport. userPosition may be null and is handed to the API as given.
     */
    fun endReservation(
        userId: Long,
        reservationId: Long,
        userPosition: LatLng?
    ) {
        endReservationMutableLiveData.postValue(Resource.loading(endReservationLiveData.value?.data))

        api.reservation.endReservation(userId, reservationId, userPosition)
            .toResource {
                endReservationMutableLiveData.postValue(it)
            }
            .disposeWith(compositeDisposable)
    }

    /**
     * Puts item in place of every entry with the same id and keeps the order. map builds a new
     * list, so the setter's clear does not empty the list it then copies.
     */
    fun updateImage(item: SummaryItemInfo) {
        var imageCount = 0
        val imageList = imageItemList
            .map {
                // An item with no file counts as missing.
                val imageStatus = it.file?.exists() ?: false
                if (imageStatus) imageCount++
                if(it.id == item.id) item else it
            }.toMutableList()
        actualImageCountMutable.postValue(imageCount)
        imageItemList = imageList
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every tracked subscription and leaves the container reusable.
        compositeDisposable.clear()
    }

    /**
     * Keeps only files that exist right now, so items with a null file, a missing file and an
     * existing file yield a list of one File.
     */
    private fun getValidImageList(imageList: List<SummaryItemInfo>): List<File> = imageList
        .mapNotNull { if (it.file?.exists() == true) it.file else null }

}
