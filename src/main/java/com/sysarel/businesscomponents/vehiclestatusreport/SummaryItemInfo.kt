package com.sysarel.businesscomponents.vehiclestatusreport

import java.io.File

/**
 * One picture row of the status report; [file] is the picture taken for it, if any.
 */
data class SummaryItemInfo(
    val id: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val hint: String? = null,
    val file: File? = null
)
