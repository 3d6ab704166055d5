/*
 * Opens the device camera to take a photo, gated on the CAMERA permission. openCameraIntent stores
 * the activity, then launches the capture directly if the feature is already enabled, or calls
 * enableFeature otherwise. onEnableFeature runs the dispatcher's permission check, and a granted
 * permission result comes back into internalOpenCameraIntent.
 */
package app.features

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

import androidx.fragment.app.FragmentActivity

class CameraPermissionFeature : BaseFeature() {
    private lateinit var activity: Activity

    init {
        isAvailable = true
        isEnabled = false
    }

    fun openCameraIntent(activity: Activity) {
        // This must be set before internalOpenCameraIntent runs, because that method reads this
        // lateinit field.
        this.activity = activity
        if (isEnabled) {
            internalOpenCameraIntent()
        } else {
            enableFeature(activity as FragmentActivity)
        }
    }

    override fun onEnableFeature() {
        internalOpenCameraIntentWithPermissionCheck()
    }

    internal fun internalOpenCameraIntent() {
        finishFeatureSetup(true)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {
        const val REQUEST_CODE_TAKE_PHOTO = 30001
    }
}
