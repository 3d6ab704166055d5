package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.DamageReport
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.DamageReportService

import io.reactivex.Single

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * This class enables access to resources provided by the [DamageReportService].
 */
class DamageReportRepository(private val service: DamageReportService) {

    companion object {
        private const val FROM_DATA = "multipart/form-data"
        private const val IMAGES_ARRAY = "images[]"
    }

    /**
     * Sends images to the damage report with the given [damageReportId].
     */
    fun sendImages(damageReportId: Long, images: List<File>): Single<BaseResponse<Any>> {
        // Each file becomes its own part under the same "images[]" field name, so the server
        // receives the files as one array, in list order and named by file name. An empty list
        // sends no image parts at all.
        val multipartList = images.map {
            MultipartBody.Part.createFormData(
                    name = IMAGES_ARRAY,
                    filename = it.name,
                    body = it.asRequestBody(FROM_DATA.toMediaTypeOrNull())
            )
        }
        return service.sendImages(damageReportId, multipartList).subscribeOnIO()
    }

    /**
     * Sends the given [DamageReport] to the service as [BaseResponse].
     */
    fun sendDamageReports(damageReport: DamageReport): Single<BaseResponse<DamageReport>> =
            service.sendDamageReport(damageReport).subscribeOnIO()
}
