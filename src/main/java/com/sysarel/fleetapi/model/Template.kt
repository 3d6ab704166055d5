package com.sysarel.fleetapi.model

/**
 * Text of a trigger in one language.
 */
data class Template(val languageId: Int? = null, val content: String? = null)
