/*
 * Checks for the CAMERA permission on behalf of CameraPermissionFeature and requests it if
 * missing, opening the camera once it is held.
 */
package app.features

import android.Manifest.permission.CAMERA
import android.content.Context

import permissions.dispatcher.PermissionUtils

private const val REQUEST_INTERNALOPENCAMERAINTENT = 2

private val PERMISSION_INTERNALOPENCAMERAINTENT = arrayOf(CAMERA)

internal fun CameraPermissionFeature.internalOpenCameraIntentWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity() as Context, *PERMISSION_INTERNALOPENCAMERAINTENT)) {
        internalOpenCameraIntent()

    } else {
        requestPermissions(PERMISSION_INTERNALOPENCAMERAINTENT, REQUEST_INTERNALOPENCAMERAINTENT)
    }
}

/**
 * Only request code 2 is handled here. The camera opens only when verifyPermissions reports every
 * result as granted, so a denial does nothing.
 */
internal fun CameraPermissionFeature.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_INTERNALOPENCAMERAINTENT ->
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                internalOpenCameraIntent()
            }
    }
}
