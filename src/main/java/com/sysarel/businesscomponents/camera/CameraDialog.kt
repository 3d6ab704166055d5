/*
 * Runs a full-screen camera dialog that collects one picture for each requested CameraMedia and
 * returns the results to the caller through onDismiss. The requested list goes into
 * CameraViewModel, and each captured picture is added there. The model's LiveData then either
 * refreshes the title, subtitle and hint for the next item or closes the dialog once enough
 * pictures exist. The camera starts only after the CAMERA permission is granted, either already or
 * through the request result. Camera and permission failures go to onError and then close the
 * dialog.
 */
package com.sysarel.businesscomponents.camera

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.camera.CameraInjector
import com.sysarel.businesscomponents.exception.PermissionException
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.permissionsGranted
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.tint
import kotlinx.android.synthetic.main.dialog_camera.view.*

class CameraDialog(
    private val cameraMediaList: List<CameraMedia> = listOf(),
    private val onDismiss: (List<CameraMedia>) -> Unit = {},
    private val onError: (Throwable) -> Unit = {}
) : AppCompatDialogFragment() {

    // Built by CameraInjector's factory and scoped to this fragment; it holds the captured list
    // that onDismiss hands back.
    private val viewModel by viewModels<CameraViewModel> { CameraInjector.component.viewModelFactory }

    // Stays null until showCameraPreview runs, which happens only after the permission is granted.
    private var cameraX: CameraX? = null

    // The no-argument Handler uses the looper of the thread that constructs the fragment, and the
    // cover-hiding callback runs there.
    private val handler = Handler()

    /* Public function */

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so that it is already in place when the dialog is
        // built.
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_NoActionBar
        )
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_camera, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A dialog recreated after a rotation or a process restore has lost its caller's list and
        // callbacks, so it closes; the one that it replaces reported its pictures when it ended.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        // The model gets the requested list before observation starts, so every emission can be
        // compared against it.
        viewModel.inputCameraMediaList = cameraMediaList
        viewModel.cameraMediaListLiveData.observe(this, Observer {
            // The dialog closes once the emitted list is as long as the requested one. For
            // example, with three items requested, a list of size 2 refreshes the view and a list
            // of size 3 closes the dialog.
            if (it.size == cameraMediaList.size) {
                dismiss()
            } else {
                updateView()
            }
        })

        // hide decor and add animation
        requireDialog().window?.attributes?.windowAnimations = R.style.DialogAnimation
        // The decor stays hidden until showCameraPreview makes it visible again with a black
        // background.
        requireDialog().window?.decorView?.hide()

        // handle close
        requireView().cameraViewButtonClose.tint(android.R.color.white)
        requireView().cameraViewButtonClose.setOnClickListener {
            dismiss()
        }
        requireView().hintViewSwitcher.inAnimation.duration = HINT_ANIMATION_DURATION
        requireView().hintViewSwitcher.outAnimation.duration = HINT_ANIMATION_DURATION
        // check camera permissions
        val context = requireContext()
        if (context.permissionsGranted(PICTURE_REQUIRED_PERMISSIONS)) {
            showCameraPreview()
        } else {
            // The answer arrives in onRequestPermissionsResult, which starts the preview or
            // reports the denial.
            requestPermissions(PICTURE_REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }
        // This runs even while permission is still pending, so the first item's texts appear at
        // once.
        updateView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal reports the model's list, including the close button, the
        // restored-instance path and dismissals after errors or a permission denial.
        onDismiss.invoke(viewModel.fillCameraMediaList())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val context = requireContext()
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (context.permissionsGranted(PICTURE_REQUIRED_PERMISSIONS)) {
                showCameraPreview()
            } else {
                // After the error is reported, dismiss also fires the onDismiss callback.
                onError.invoke(
                    PermissionException(
                        context.resources.getString(R.string.camera_take_picture_permissions_not_granted)
                    )
                )
                dismiss()
            }
        }
    }

    /* Private function */

    private fun updateView() {
        val cameraMedia = viewModel.currentCameraMedia
        val progress = viewModel.getCurrentProgress()
        if (!cameraMedia.title.isNullOrEmpty()) requireView().cameraViewTitle.show() else requireView().cameraViewTitle.hide()
        requireView().cameraViewTitle.setText(cameraMedia.title)
        if (!cameraMedia.subtitle.isNullOrEmpty()) requireView().cameraViewSubtitle.show() else requireView().cameraViewSubtitle.hide()
        requireView().cameraViewSubtitle.setText(cameraMedia.subtitle)

        var hintText = cameraMedia.hint

        if (hintText != null) {
            requireView().hintViewSwitcher.show()
            // The progress prefix is added only when more than one item was requested.
            if (cameraMediaList.size > 1) {
                hintText = progress + hintText
            }
            // The text goes into whichever card the switcher shows next, and showNext then
            // animates from the old hint to the new one.
            if (requireView().hintViewSwitcher.nextView == requireView().cameraViewCardFirst) {
                requireView().cameraViewCardTextFirst.text = hintText
            } else {
                requireView().cameraViewCardTextSecond.text = hintText
            }
            requireView().hintViewSwitcher.showNext()
        } else {
            requireView().hintViewSwitcher.hide()
        }
    }

    private fun showCameraPreview() {
        val dialog = requireDialog()
        val activity = requireActivity()
        val blackColor = activity.colorRes(android.R.color.black)
        // make decor visible and change colors
        dialog.window?.decorView?.show()
        dialog.window?.decorView?.setBackgroundColor(blackColor)
        dialog.window?.statusBarColor = blackColor
        // This flag is set on the host activity's window, not on the dialog's window.
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // init CameraX
        val context = requireContext()
        val previewView = requireView().previewView
        // CameraX is bound to this fragment's lifecycle, and any camera error closes the dialog
        // after being reported.
        cameraX = CameraX(
            lifecycleOwner = this,
            context = context,
            previewView = previewView,
            onError = {
                onError(it)
                dismiss()
            }
        )

        // prepare camera button
        requireView().cameraViewButtonTake.setImageDrawable(requireContext().getDrawableFromResources(R.drawable.icon_camera_button_take))
        requireView().cameraViewButtonTake.setOnClickListener { buttonTake ->
            cameraX?.let {
                // Clicks are ignored while a capture is still in progress.
                if (!it.isPictureBeingTaken) {
                    buttonTake.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    requireView().cameraCover.show()
                    // The cover shows for CAMERA_COVER_ANIMATION_DURATION milliseconds as a
                    // shutter flash.
                    handler.postDelayed({ requireView().cameraCover.hide() }, CAMERA_COVER_ANIMATION_DURATION)
                    // On success the model adds the picture, and its LiveData emission drives the
                    // next updateView or the dismissal.
                    it.takePicture(
                        onSuccess = { viewModel.addMedia(it) },
                        onError = {
                            onError(it)
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Only results carrying this code are handled in onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_PERMISSIONS = 100
        private val PICTURE_REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
        private const val CAMERA_COVER_ANIMATION_DURATION = 30L
        private const val HINT_ANIMATION_DURATION = 300L
    }

}
