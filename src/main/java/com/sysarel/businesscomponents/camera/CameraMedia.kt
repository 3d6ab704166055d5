package com.sysarel.businesscomponents.camera

import java.io.File

/**
 * One picture the camera dialog asks for, with the texts shown while taking it; [media] is the
 * taken picture.
 */
data class CameraMedia(
    val id: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val hint: String? = null,
    var media: File? = null
)
