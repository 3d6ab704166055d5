/*
 * Wraps an inflated layout of a label, an optional label, a hint line and an inner EditText into
 * one focusable field whose look follows both focus and a NORMAL or ERROR state. Strings and icons
 * come from styled attributes in the attribute constructor and stay empty in the one-argument
 * constructor. setupEditText copies them into the child views and attaches a text watcher and a
 * focus listener. Focus changes on the inner EditText, and every assignment to state, pass through
 * onEditTextFocusChanged: focus selects the focused style, otherwise state picks the normal or
 * error style.
 */
package com.sysarel.customcomponents.edittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hideKeyboard

class FleetEditText : ConstraintLayout {

    private var label: String = ""
    private var optionalLabel: String = ""
    private var placeholderText: String = ""
    private var fleetHint: String = ""
    private var hintError: String = ""
    private var icon: Drawable? = null
    private var iconError: Drawable? = null
    /**
     * Initialized before either constructor body runs, from the dimension used as the inner
     * field's elevation while it has focus.
     */
    private var elevationOnFocused: Float =
        context.resources.getDimension(R.dimen.edit_text_focus_elevation)

    /**
     * Uses the container's hasFocus, which is true while the inner EditText is focused. Setting
     * ERROR during typing therefore keeps the focused style, and the error style appears only once
     * focus leaves.
     */
    var state: State = State.NORMAL
        set(value) {
            field = value
            onEditTextFocusChanged(hasFocus())
        }

    private var text: String = ""

    /**
     * Receives the whole new text on every change, including changes made through setText, and
     * does nothing by default.
     */
    var onTextChangedListener: (currentText: String) -> Unit = {}

    constructor(context: Context) : super(context) {
        ConstraintLayout.inflate(getContext(), R.layout.fleet_edit_text, this)
        clipToPadding = false
        isFocusableInTouchMode = true
        isFocusable = true

        setupEditText()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ConstraintLayout.inflate(getContext(), R.layout.fleet_edit_text, this)
        clipToPadding = false
        isFocusableInTouchMode = true
        isFocusable = true

        setAttributes(attrs)
    }

    /**
     * Writing to the EditText fires the watcher, so onTextChangedListener sees the value before
     * the cached text is updated.
     */
    fun setText(value: String) {
        with(findViewById<EditText>(R.id.fleetEditTextEditText)) {
            setText(value)
        }

        text = value
    }

    /**
     * Reads the inner EditText rather than the cached text, so typed input is included.
     */
    fun getText(): String =
        findViewById<EditText>(R.id.fleetEditTextEditText)
            .text
            .toString()

    /**
     * Clears focus on the container and on each direct child, then calls the hideKeyboard
     * extension.
     */
    override fun clearFocus() {
        super.clearFocus()
        children.forEach { it.clearFocus() }
        context.hideKeyboard(this)
    }

    /**
     * Missing string attributes become empty strings and missing icons stay null. setupEditText
     * must run after these reads so the views receive the values.
     */
    private fun setAttributes(attrs: AttributeSet) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FleetEditText, 0, 0).apply {
            label = getString(R.styleable.FleetEditText_editTextLabel).orEmpty()
            optionalLabel = getString(R.styleable.FleetEditText_editTextOptionalLabel).orEmpty()
            placeholderText =
                getString(R.styleable.FleetEditText_editTextPlaceholderText).orEmpty()
            icon = getDrawable(R.styleable.FleetEditText_editTextIcon)
            iconError = getDrawable(R.styleable.FleetEditText_editTextIconError)
            fleetHint = getString(R.styleable.FleetEditText_editTextHint).orEmpty()
            hintError = getString(R.styleable.FleetEditText_editTextHintError).orEmpty()
            recycle()
        }

        setupEditText()
    }

    private fun onEditTextFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            setFocusMode()
        } else {
            setClearedFocusMode()
        }
    }

    private fun setupEditText() {
        with(findViewById<TextView>(R.id.fleetEditTextLabel)) {
            text = label
        }

        with(findViewById<TextView>(R.id.fleetEditTextOptionalLabel)) {
            text = optionalLabel
        }

        with(findViewById<TextView>(R.id.fleetEditTextHint)) {
            text = fleetHint
        }

        with(findViewById<EditText>(R.id.fleetEditTextEditText)) {
            this.hint = this@FleetEditText.placeholderText
            // Shows the normal icon on the right from the start, and a null icon shows nothing.
            setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Not needed
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    onTextChangedListener(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                    // Not needed
                }
            })
            // Replaces any earlier focus listener on the inner field and routes its focus changes
            // into the styling logic.
            onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus -> onEditTextFocusChanged(hasFocus) }
        }
    }

    /**
     * Also restores the normal icon and hint text, which undoes any error style while the field
     * has focus.
     */
    private fun setFocusMode() {
        with(findViewById<EditText>(R.id.fleetEditTextEditText)) {
            requestFocus()
            setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
            background =
                context.getDrawableFromResources(R.drawable.background_fleet_edit_text_focused)
            elevation = elevationOnFocused
        }

        with(findViewById<TextView>(R.id.fleetEditTextLabel)) {
            setTextColor(this@FleetEditText.context.colorRes(R.color.foreground_primary))
        }

        with(findViewById<TextView>(R.id.fleetEditTextOptionalLabel)) {
            setTextColor(this@FleetEditText.context.colorRes(R.color.foreground_primary))
        }

        with(findViewById<TextView>(R.id.fleetEditTextHint)) {
            setTextColor(context.colorRes(R.color.foreground_primary))
            text = fleetHint
        }
    }

    private fun setClearedFocusMode() {
        // Reached only without focus, where state decides which unfocused style applies.
        when (state) {
            State.NORMAL -> setNormalMode()
            State.ERROR -> setErrorMode()
        }
    }

    private fun setNormalMode() {
        with(findViewById<EditText>(R.id.fleetEditTextEditText)) {
            clearFocus()
        }

        with(findViewById<TextView>(R.id.fleetEditTextLabel)) {
            setTextColor(this@FleetEditText.context.colorRes(R.color.foreground_primary))
        }

        with(findViewById<TextView>(R.id.fleetEditTextOptionalLabel)) {
            setTextColor(this@FleetEditText.context.colorRes(R.color.foreground_primary))
        }

        with(findViewById<EditText>(R.id.fleetEditTextEditText)) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        }

        with(findViewById<TextView>(R.id.fleetEditTextHint)) {
            setTextColor(context.colorRes(R.color.foreground_primary))
            text = fleetHint
        }

        with(findViewById<EditText>(R.id.fleetEditTextEditText)) {
            background =
                context.getDrawableFromResources(R.drawable.background_fleet_edit_text_enabled)
            elevation = 0f
        }
    }

    /**
     * Changes only the hint, icon, background and elevation, so the label colors keep whatever the
     * previous style set.
     */
    private fun setErrorMode() {
        with(findViewById<TextView>(R.id.fleetEditTextHint)) {
            setTextColor(context.colorRes(R.color.fleet_edit_text_error))
            text = hintError
        }

        with(findViewById<EditText>(R.id.fleetEditTextEditText)) {
            elevation = 0f
            setCompoundDrawablesWithIntrinsicBounds(null, null, iconError, null)
            background =
                context.getDrawableFromResources(R.drawable.background_fleet_edit_text_error)
        }
    }

    fun setInputType(inputType: Int) {
        with(findViewById<EditText>(R.id.fleetEditTextEditText)) {
            // Inside with, this call resolves to the EditText's own setInputType, so it forwards
            // the value instead of recursing.
            setInputType(inputType)
        }
    }

    /**
     * Only stores the icon, which takes effect the next time setErrorMode runs, for example after
     * state is assigned or focus is lost.
     */
    fun setErrorIcon(icon: Drawable?) {
        iconError = icon
    }

    /**
     * Like setErrorIcon, the message appears on the next error styling pass.
     */
    fun setErrorMessage(error: String) {
        hintError = error
    }

    enum class State {
        NORMAL, ERROR
    }
}
