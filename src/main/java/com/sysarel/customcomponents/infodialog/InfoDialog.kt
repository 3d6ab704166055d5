/*
 * Shows a modal dialog with an optional title, an optional description and up to two buttons,
 * drawn over a transparent window background. Callers build it with the texts and open it through
 * show, which stores the button definitions. onViewCreated later reads those definitions to label,
 * colour, show or hide each button and to wire its click.
 */
package com.sysarel.customcomponents.infodialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.button.FleetButton
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show

@Suppress("TooManyFunctions")
class InfoDialog(
  private val titleText: String? = null,
  private val descriptionText: String? = null
) : DialogFragment() {

  /**
   * Colour resource ids that are resolved against the context only in onViewCreated, so changes
   * must happen before the view is created to take effect.
   */
  var textColorPrimary = R.color.foreground_primary
  var textColorSecondary = R.color.foreground_secondary
  /**
   * Set only by show. A null value leaves the matching button without text, so that button gets
   * hidden.
   */
  private var confirmButton: ActionButton? = null
  private var cancelButton: ActionButton? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Kept across configuration changes so the texts and button actions survive recreation.
    @Suppress("DEPRECATION")
    retainInstance = true
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    val view = requireActivity().layoutInflater.inflate(R.layout.info_dialog_layout, container, false)
    requireDialog().window?.setBackgroundDrawableResource(android.R.color.transparent)

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A null title leaves the text and colour the layout gives this view untouched.
    titleText?.let {
      requireView().findViewById<TextView>(R.id.titleTextView)?.text = it
      context?.let { requireView().findViewById<TextView>(R.id.titleTextView).setTextColor(it.colorRes(textColorPrimary))}
    }

    descriptionText?.let {
      requireView().findViewById<TextView>(R.id.descriptionTextView)?.text = it
      context?.let { requireView().findViewById<TextView>(R.id.descriptionTextView).setTextColor(it.colorRes(textColorPrimary))}
    }

    requireView().findViewById<FleetButton>(R.id.buttonCancel).apply {
      text = cancelButton?.titleText

      context?.let {
        textColor = it.colorRes(textColorPrimary)
      }
      // With no cancelButton the text here is null, so a one-button dialog simply hides this
      // button.
      if (text.isNullOrEmpty()) {
        hide()
      } else {
        show()
      }
      setOnClickListener {
        // Dismisses first, then runs the caller's action with the dialog's root view.
        dismiss()
        cancelButton?.action?.invoke(view)
      }
    }

    requireView().findViewById<FleetButton>(R.id.buttonConfirm).apply {
      text = confirmButton?.titleText

      context?.let {
        textColor = it.colorRes(textColorSecondary)
      }
      if (text.isNullOrEmpty()) {
        hide()
      } else {
        show()
      }
      setOnClickListener {
        dismiss()
        confirmButton?.action?.invoke(view)
      }
    }
  }

  fun show(
    fragmentManager: FragmentManager,
    confirmButton: ActionButton,
    cancelButton: ActionButton? = null
  ) {
    // The transaction committed by super.show executes later, so onViewCreated still sees the
    // buttons assigned below.
    super.show(fragmentManager, "infoDialog")
    this.confirmButton = confirmButton
    this.cancelButton = cancelButton
  }

  /**
   * The defaults give no title, which hides the button, and an action that does nothing.
   */
  class ActionButton @JvmOverloads constructor(val titleText: String? = null, val action: (View) -> Unit = {})
}
