/*
 * A dialog fragment with one image and one button. Each property can be set before or after the
 * view exists. Its setter updates the view when there is one, and onCreateView applies the stored
 * values when the view is built. The no-title style is applied in onCreateDialog, and the window
 * is sized to its content on resume.
 */
package com.sysarel.customcomponents.dialog

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.button.FleetButton

class PictureDialog : DialogFragment() {

    var image: Drawable? = null
        set(value) {
            field = value
            view?.findViewById<ImageView>(R.id.dialogPictureImage)?.setImageDrawable(value)
        }

    var buttonText: String? = null
        set(value) {
            field = value
            view?.findViewById<FleetButton>(R.id.dialogPictureButton)?.text = value
        }

    var buttonListener: (PictureDialog) -> Unit = {}
        set(value) {
            field = value
            // A listener set after the view exists replaces the one from onCreateView, so a tap
            // then no longer dismisses the dialog.
            view?.findViewById<FleetButton>(R.id.dialogPictureButton)?.setOnClickListener { value(this) }
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle runs before super.onCreateDialog so the style applies to the dialog it builds.
        setStyle(STYLE_NO_TITLE, R.style.FleetDialogLight)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = requireActivity().layoutInflater.inflate(R.layout.dialog_picture, null)?.apply {
        findViewById<ImageView>(R.id.dialogPictureImage).setImageDrawable(image)
        findViewById<FleetButton>(R.id.dialogPictureButton).text = buttonText
        findViewById<FleetButton>(R.id.dialogPictureButton).setOnClickListener {
            buttonListener(this@PictureDialog)
            dismiss()
        }
    }
}
