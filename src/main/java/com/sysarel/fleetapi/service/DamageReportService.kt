package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.DamageReport
import com.sysarel.fleetapi.model.base.BaseResponse

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface DamageReportService {

    @POST("damage-reports")
    fun sendDamageReport(@Body damageReport: DamageReport): Single<BaseResponse<DamageReport>>

    /**
     * Each part carries its own field name ("images[]"), so the parts need no name here.
     */
    @Multipart
    @POST("damage-reports/{damageReportId}/images")
    fun sendImages(
        @Path("damageReportId") damageReportId: Long,
        @Part images: List<MultipartBody.Part>
    ): Single<BaseResponse<Any>>
}
