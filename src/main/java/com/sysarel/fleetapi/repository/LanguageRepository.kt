package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.Language
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.LanguageService

import io.reactivex.Single

/**
 * This class enables access to resources provided by [LanguageService].
 */
class LanguageRepository(private val languageService: LanguageService) {

    /**
     * Forwards getActiveLanguages to the [LanguageService].
     *
     * @return The list of supported languages.
     */
    val languages: Single<BaseResponse<List<Language>>> get() = languageService.getActiveLanguages().subscribeOnIO()
}
