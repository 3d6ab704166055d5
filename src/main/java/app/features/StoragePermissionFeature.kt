/*
 * Opens a gallery picker for images, gated on the storage permissions. openGallery stores the
 * activity, then launches the picker directly if the feature is already enabled, or calls
 * enableFeature otherwise. onEnableFeature runs the dispatcher's permission check, and a granted
 * permission result comes back into internalOpenGallery.
 */
package app.features

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

class StoragePermissionFeature : BaseFeature() {
    private lateinit var activity: Activity

    init {
        isAvailable = true
        isEnabled = false
    }

    fun openGallery(activity: Activity) {
        this.activity = activity
        if (isEnabled) {
            internalOpenGallery()
        } else {
            enableFeature(activity as FragmentActivity)
        }
    }

    override fun onEnableFeature() {
        internalOpenGalleryWithPermissionCheck()
    }

    internal fun internalOpenGallery() {
        finishFeatureSetup(true)
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // The picked image is returned to this activity under request code 30002.
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {
        const val REQUEST_CODE_PICK_PHOTO = 30002
    }
}
