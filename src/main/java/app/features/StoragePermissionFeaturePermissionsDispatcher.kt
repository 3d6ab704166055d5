/*
 * Checks for both the read and write external storage permissions on behalf of
 * StoragePermissionFeature and requests them if missing, opening the gallery once they are held.
 */
package app.features

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context

import permissions.dispatcher.PermissionUtils

private const val REQUEST_INTERNALOPENGALLERY = 7

private val PERMISSION_INTERNALOPENGALLERY = arrayOf(WRITE_EXTERNAL_STORAGE,
        READ_EXTERNAL_STORAGE)

internal fun StoragePermissionFeature.internalOpenGalleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity() as Context, *PERMISSION_INTERNALOPENGALLERY)) {
        internalOpenGallery()
    } else {
        requestPermissions(PERMISSION_INTERNALOPENGALLERY, REQUEST_INTERNALOPENGALLERY)
    }
}

/**
 * Only request code 7 is handled here. The gallery opens only when every grant result is positive,
 * so denying either permission leaves it closed.
 */
internal fun StoragePermissionFeature.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_INTERNALOPENGALLERY ->
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                internalOpenGallery()
            }
    }
}
