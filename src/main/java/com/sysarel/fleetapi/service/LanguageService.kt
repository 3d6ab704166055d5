/*
 * Retrofit call that fetches the active languages as a list wrapped in BaseResponse.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Language
import com.sysarel.fleetapi.model.base.BaseResponse

import io.reactivex.Single

import retrofit2.http.GET

interface LanguageService {

    @GET("languages")
    fun getActiveLanguages(): Single<BaseResponse<List<Language>>>
}
