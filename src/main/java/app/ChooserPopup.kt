/*
 * Shows a title-less dialog offering three choices for an image source: camera, gallery or cancel.
 * Its collaborators are field-injected when the dialog is constructed, so they are ready before
 * onCreate wires the click handlers. The camera and gallery handlers pass the current activity to
 * the matching permission feature, then close the dialog.
 */
package app

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import app.features.CameraPermissionFeature
import app.features.StoragePermissionFeature
import app.injection.ApplicationModule
import javax.inject.Inject

class ChooserPopup(context: Context) : Dialog(context) {

    @Inject
    lateinit var activityAccessor: ActivityAccessor

    @Inject
    lateinit var cameraPermissionFeature: CameraPermissionFeature

    @Inject
    lateinit var storagePermissionFeature: StoragePermissionFeature

    /**
     * The lateinit fields must be filled here, because any click handler reading them before
     * injection would throw.
     */
    init {
        ApplicationModule.getComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.chooser_popup)

        findViewById<TextView>(R.id.chooserPopupCamera).text = context.getString(R.string.damage_report_image_source_alert_camera)
        findViewById<TextView>(R.id.chooserPopupCamera).setOnClickListener {
            // With no current activity, nothing is opened, but the dialog is still dismissed.
            activityAccessor.currentActivity?.let {
                cameraPermissionFeature.openCameraIntent(it)
            }
            dismiss()
        }

        findViewById<TextView>(R.id.chooserPopupGallery).text =
            context.getString(R.string.damage_report_image_source_alert_gallery)
        findViewById<TextView>(R.id.chooserPopupGallery).setOnClickListener {
            activityAccessor.currentActivity?.let {
                storagePermissionFeature.openGallery(it)
            }
            dismiss()
        }

        findViewById<TextView>(R.id.chooserPopupCancel).text =
            context.getString(R.string.damage_report_image_source_alert_dismiss)
        findViewById<TextView>(R.id.chooserPopupCancel).setOnClickListener {
            dismiss()
        }

    }
}
