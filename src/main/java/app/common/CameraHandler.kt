/*
 * Opens a camera dialog for one or more media items and tracks whether it is showing.
 * isCameraOpened turns true just before the dialog is shown and false in its dismiss callback,
 * which then forwards the resulting media list to the caller. Errors are shown to the user as a
 * long toast.
 */
package app.common

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.R
import com.sysarel.businesscomponents.camera.CameraDialog
import com.sysarel.businesscomponents.camera.CameraMedia
import com.sysarel.businesscomponents.exception.PermissionException
import java.util.Objects

object CameraHandler {

    /**
     * Only this object can change the flag, and only the dismiss callback clears it.
     */
    var isCameraOpened: Boolean = false
        private set

    /**
     * Wraps the single item in a one-element list and delegates to the list overload.
     */
    fun openCamera(
        activity: AppCompatActivity,
        cameraMedia: CameraMedia,
        onDismiss: (List<CameraMedia>) -> Unit = {}
    ) {
        openCamera(activity, listOf(cameraMedia), onDismiss)
    }

    fun openCamera(
        activity: AppCompatActivity,
        cameraMediaList: List<CameraMedia>,
        onDismiss: (List<CameraMedia>) -> Unit = { _ -> }
    ) {
        isCameraOpened = true
        CameraDialog(
            cameraMediaList,
            {
                isCameraOpened = false
                onDismiss(it)
            },
            { throwable ->
                // Prefer the permission error's own message over the generic one
                var message = activity.getString(R.string.camera_take_picture_permissions_not_granted)
                // A PermissionException with message "X" shows "X"; any other throwable, or an
                // empty message, shows the generic string.
                if (throwable is PermissionException && !throwable.message.isNullOrEmpty()) {
                    message = throwable.message!!
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG)
                    .show()
            }
        ).show(Objects.requireNonNull(activity.supportFragmentManager), null)
    }
}
