/*
 * A dialog fragment that shows a title, a list of actions and a cancel button, all colored by the
 * caller. Each action is a pair: the second value is shown, and the first value goes to
 * onItemClick when the action is tapped, then the dialog closes. The content lives only in
 * constructor arguments and is not saved, so a restored instance dismisses itself.
 */
package com.sysarel.customcomponents.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.setUp

class ActionDialog(
        private val title: String = "",
        private val cancelText: String = "",
        private val titleColor: Int = 0,
        private val actionColor: Int = 0,
        private val actionList: List<Pair<String, String>> = listOf()
) : DialogFragment() {

    /**
     * Receives the first value of the tapped pair; the default ignores it.
     */
    var onItemClick: (String) -> Unit = {}

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A dialog recreated after a rotation or a process restore has lost its caller's actions,
        // so it closes.
        if (savedInstanceState != null) dismiss()
        // A transparent window means only the inflated layout draws a background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = inflater.inflate(R.layout.action_dialog, container)

        val titleTextView = view.findViewById<TextView>(R.id.actionDialogTitle)
        titleTextView.text = title
        titleTextView.setTextColor(titleColor)

        val recyclerView = view.findViewById<RecyclerView>(R.id.actionDialogButtonList)
        setupRecyclerView(recyclerView)

        val cancelButton = view.findViewById<TextView>(R.id.actionDialogCancelButton)
        cancelButton.text = cancelText
        cancelButton.setTextColor(actionColor)
        // Cancelling closes the dialog without calling onItemClick.
        cancelButton.setOnClickListener { dialog?.dismiss() }

        return view
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        // Each row shows the pair's second value in the action color. A tap reports the first
        // value and then dismisses, so the callback runs while the fragment is still attached.
        recyclerView.setUp(
                actionList.toList(),
                itemLayoutFactory = { R.layout.action_dialog_item },
                outBindings = { item, _ ->
                    val text = findViewById<TextView>(R.id.actionDialogButtonText)
                    text.text = item.second
                    text.setTextColor(actionColor)
                },
                outItemInteractions = { _, _ ->
                    this@ActionDialog.onItemClick(first)
                    dismiss()
                }
        )
    }
}
