/*
 * Shows a row of one-character code fields under a title and steps focus between them as the user
 * types, deletes or pastes. Each constructor inflates the layout, fills the style properties from
 * defaults or XML attributes, then sets isInitialized and builds the fields. Fields are found by a
 * tag made of a prefix plus their index. One shared text watcher moves focus forward, collapses
 * double entries and reports when every field is filled. setResponse switches the title and fields
 * to a success or fail look.
 */
package com.sysarel.customcomponents.otpview

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.edittext.CodeEditText
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.pasteText

class OtpView : ConstraintLayout {
    /**
     * Used when the view is built from code, so every style property takes its resource default.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.otp_view_layout, this)
        itemGap = resources.getDimension(R.dimen.otp_view_default_item_gap)
        itemWidth = resources.getDimension(R.dimen.otp_view_default_item_width)
        itemHeight = -1f
        fillColorFocused = context.colorRes(android.R.color.white)
        fillColorUnfocused = context.colorRes(R.color.code_edit_text_default_unfocused_color)
        strokeColor = context.colorRes(R.color.wunder_light)
        textColor = context.colorRes(R.color.code_text_color)
        textFont = R.font.averta_regular
        successColor = context.colorRes(R.color.code_color_success)
        failColor = context.colorRes(android.R.color.white)
        titleTextColorFail = context.colorRes(R.color.code_color_fail)
        titleTextColorSuccess = context.colorRes(R.color.code_color_success)
        failText = resources.getString(R.string.two_factor_authentication_invalid_code)
        successText = resources.getString(R.string.two_factor_authentication_code_confirmed)
        neutralText = resources.getString(R.string.two_factor_authentication_enter_code_label)
        // Set only after the properties are assigned, so their setters do not rebuild the fields
        // several times before setLayout builds them once.
        isInitialized = true
        setLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.otp_view_layout, this)
        setAttributes(attrs)
        isInitialized = true
        setLayout()
    }

    /**
     * Reads each OtpView attribute and falls back to the same resource defaults as the code-only
     * constructor; the typed array is recycled at the end.
     */
    private fun setAttributes(attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.OtpView, 0, 0
        )
        numberOfElements =
            typedArray.getInt(R.styleable.OtpView_numberOfElements, DEFAULT_ELEMENTS_COUNT)
        itemGap =
            typedArray.getDimension(
                R.styleable.OtpView_itemGap,
                resources.getDimension(R.dimen.otp_view_default_item_gap)
            )
        itemWidth =
            typedArray.getDimension(
                R.styleable.OtpView_itemWidth,
                resources.getDimension(R.dimen.otp_view_default_item_width)
            )
        // A height of -1 becomes MATCH_PARENT once converted to layout params.
        itemHeight = typedArray.getDimension(R.styleable.OtpView_itemHeight, -1f)
        fillColorFocused =
            typedArray.getColor(R.styleable.OtpView_editFillColorFocused, context.colorRes(android.R.color.white))
        fillColorUnfocused =
            typedArray.getColor(R.styleable.OtpView_editFillColorUnfocused, context.colorRes(R.color.code_edit_text_default_unfocused_color))
        strokeColor =
            typedArray.getColor(R.styleable.OtpView_editStrokeColor, context.colorRes(R.color.wunder_light))
        textColor =
            typedArray.getColor(R.styleable.OtpView_textColor, context.colorRes(R.color.code_text_color))
        textFont =
            typedArray.getInt(R.styleable.OtpView_textTypeface, R.font.averta_regular)
        successColor =
            typedArray.getColor(R.styleable.OtpView_successColor, context.colorRes(R.color.code_color_success))
        failColor =
            typedArray.getColor(R.styleable.OtpView_failColor, context.colorRes(android.R.color.white))
        titleTextColorFail =
            typedArray.getColor(R.styleable.OtpView_titleTextColorFail, context.colorRes(R.color.code_color_fail))
        titleTextColorSuccess =
            typedArray.getColor(R.styleable.OtpView_titleTextColorSuccess, context.colorRes(R.color.code_color_success))
        failText =
            typedArray.getString(R.styleable.OtpView_titleTextFail) ?: resources.getString(R.string.two_factor_authentication_invalid_code)
        successText =
            typedArray.getString(R.styleable.OtpView_titleTextSuccess) ?: resources.getString(R.string.two_factor_authentication_code_confirmed)
        neutralText =
            typedArray.getString(R.styleable.OtpView_titleTextNeutral) ?: resources.getString(R.string.two_factor_authentication_enter_code_label)
        typedArray.recycle()
    }

    /**
     * Shows the neutral title, adds numberOfElements fields to the container with the same params,
     * and registers every field with one new watcher.
     */
    private fun setLayout() {
        otpTitleTextView.text = neutralText
        val layoutParams = generateLAyoutParams()
        val watcher = MultiTextWatcher()
        repeat(numberOfElements) { i ->
            val editText = setupEditTextItem(i)
            findViewById<LinearLayout>(R.id.editContainer).addView(editText, layoutParams)
            watcher.registerEditText(editText)
        }
        setupTextWatcherCallback(watcher)
    }

    /**
     * Each field gets half the gap as its left and right margin, so neighbours end up a full gap
     * apart. For example, a 16 px gap gives 8 px per side.
     */
    private fun generateLAyoutParams(): ViewGroup.LayoutParams {
        return ConstraintLayout.LayoutParams(
            itemWidth.toInt(),
            itemHeight.toInt()
        ).apply {
            setMargins(
                (itemGap / 2).toInt(),
                0,
                (itemGap / 2).toInt(),
                0
            )
        }
    }

    /**
     * Removing all fields drops any typed digits, and setLayout attaches a fresh watcher to the
     * new fields.
     */
    private fun refreshLayout() {
        findViewById<LinearLayout>(R.id.editContainer).removeAllViews()
        setLayout()
    }

    /**
     * If the text is all digits, each character goes into the field with the same index, and
     * characters beyond the field count are skipped. For example, "1234567" with six fields fills
     * "123456". Any other text clears the first min(length, count) fields and focuses field 0.
     */
    fun pasteToEditText(pasteData: String) {
        val isCharSequenceDigitsOnly = pasteData.matches("[0-9]+".toRegex())
        pasteData.forEachIndexed { index, _ ->
            if (index < numberOfElements) {
                val editText: EditText = findViewWithTag("$EDIT_TEXT_TAG$index")
                if (isCharSequenceDigitsOnly)
                    // setText fires the shared watcher, so focus also moves forward as each field
                    // is filled.
                    editText.setText(pasteData[index].toString())
                else {
                    editText.text.clear()
                    val editTextFocus = findViewWithTag<EditText>("$EDIT_TEXT_TAG${0}")
                    editTextFocus.requestFocus()
                }
            }
        }
    }

    /**
     * Builds one CodeEditText with the current colours and its index tag, and routes paste events
     * through pasteToEditText.
     */
    private fun setupEditTextItem(index: Int): EditText {
        val editText = CodeEditText(context)
        editText.apply {
            fillColorFocused = this@OtpView.fillColorFocused
            fillColorUnfocused = this@OtpView.fillColorUnfocused
            focusedStrokeColor = strokeColor
            setTextColor(textColor)
            tag = "$EDIT_TEXT_TAG$index"
            // A field that gains focus while empty gets the backspace listener, so deleting from
            // it can move focus back.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && text.toString() == "")
                    setupDeleteEvent(editText)
            }
            textPasteListener = (object : CodeEditText.TextPasteListener {
                override fun textPasted() {
                    context.pasteText()?.let { event ->
                        pasteToEditText(event)
                    }
                }
            })
        }
        return editText
    }

    /**
     * valueBefore is one variable shared by every field, and it holds the text of the field being
     * edited just before the change.
     */
    private fun setupTextWatcherCallback(textWatcher: MultiTextWatcher) {
        var valueBefore = ""
        textWatcher.setCallback(object : MultiTextWatcher.TextWatcherWithInstance {
            override fun beforeTextChanged(
                view: EditText?,
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                valueBefore = s.toString()
            }

            override fun onTextChanged(
                view: EditText?,
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editText: EditText?, editable: Editable?) {
                // The index is read from the last character of the tag. For example, "editText3"
                // gives 3.
                val editIndex = editText?.tag.toString().takeLast(1).toInt()
                setupNumberSwap(editText, valueBefore)
                // The last field has no next field, so focus only moves forward from the fields
                // before it.
                if (editIndex != numberOfElements - 1) {
                    if (editText?.text.toString().isNotEmpty()) {
                        val nextEditText =
                            findViewWithTag<EditText>("$EDIT_TEXT_TAG${editIndex + 1}")
                        nextEditText.requestFocus()
                    }
                }
                // Despite its name, the check needs every field filled, and the callback runs on
                // each change made while that holds.
                if (isLastItemTyped())
                    lastDigitTyped.invoke()
                // Reinstalling the listener also resets its press count for this field.
                setupDeleteEvent(editText)
            }
        })
    }

    // When a filled field gets a second digit, keep only the newly typed one
    private fun setupNumberSwap(editText: EditText?, valueBefore: String?) {
        // If the previous text was "4" and the field now holds "47", removing "4" leaves "7".
        // Typing the same digit gives "44", the removal leaves nothing, and the old "4" is
        // restored. The setText calls fire the watcher again, but the text then has length 1 and
        // nothing more changes.
        if (editText?.text.toString().length == 2 && valueBefore?.isNotEmpty() == true) {
            val remove = editText?.text.toString().replace(valueBefore!!, "")
            if (remove.isEmpty()) {
                editText?.setText(valueBefore)
            } else {
                editText?.setText(remove)
            }
        }
    }

    /**
     * Each call installs a new key listener with its own count starting at 0.
     */
    private fun setupDeleteEvent(editText: EditText?) {
        var count = 0
        val editIndex = editText?.tag.toString().takeLast(1).toInt()
        // The listener sees both the down and up events of a key, so one backspace press on an
        // empty field reaches a count of 2 and moves focus to the previous field. Returning false
        // lets the normal delete handling still run.
        editText?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                count++
                if (count == 2 && editIndex > 0 && editText.text.toString() == "") {
                    val previousEditText =
                        findViewWithTag<EditText>("$EDIT_TEXT_TAG${editIndex - 1}")
                    previousEditText.requestFocus()
                }
            }
            false
        }
    }

    private fun isLastItemTyped(): Boolean {
        var isLastDigitTyped: Boolean = true
        iterateEditTextFields {
            if (it.text.toString().isEmpty())
                isLastDigitTyped = false
        }
        return isLastDigitTyped
    }

    var failText: String = ""
    var successText: String = ""
    /**
     * Setting the neutral text shows it at once in the title, even before the fields are built.
     */
    var neutralText: String = ""
        set(value) {
            field = value
            otpTitleTextView.text = neutralText
        }

    /**
     * Called from the watcher whenever a change leaves all fields non-empty.
     */
    var lastDigitTyped: () -> Unit = {}

    /**
     * Changing any size property after construction rebuilds every field, which clears the entered
     * code.
     */
    var itemWidth: Float = 0f

    set(value) {
        field = value
        if (isInitialized)
            refreshLayout()
    }
    var itemHeight: Float = 0f
    set(value) {
        field = value
        if (isInitialized)
            refreshLayout()
    }
    var itemGap: Float = 0f
    set(value) {
        field = value
        if (isInitialized)
            refreshLayout()
    }

    var textColor: Int = 0
    set(value) {
        field = value
        if (isInitialized) {
            // Recolours the existing fields in place instead of rebuilding them.
            iterateEditTextFields { it.setTextColor(value) }
        }
    }

    /**
     * The field count also bounds iterateEditTextFields and pasting, and the setter rebuilds the
     * fields so both stay in step with it.
     */
    var numberOfElements: Int = DEFAULT_ELEMENTS_COUNT
    set(value) {
        field = value
        if (isInitialized)
            refreshLayout()
    }

    /**
     * Looked up lazily, which works because inflate runs before the first access.
     */
    private val otpTitleTextView: TextView by lazy { findViewById<TextView>(R.id.otpTitleTextView) }

    var fillColorFocused: Int = 0
    var fillColorUnfocused: Int = 0
    var strokeColor: Int = 0
    var textFont: Int = 0
    var successColor: Int = 0
    var failColor: Int = 0
    var titleTextColorFail: Int = 0
    var titleTextColorSuccess: Int = 0

    private var isInitialized: Boolean = false

    fun setResponse(success: Boolean) {
        if (success) setSuccessView() else setFailView()
    }

    /**
     * The success colour becomes the outline of every unfocused field. Focus is cleared so that
     * outline is the one shown.
     */
    private fun setSuccessView() {
        otpTitleTextView.text = successText
        otpTitleTextView.setTextColor(successColor)
        changeItemsStrokeColor(successColor)
        clearAllFocuses()
    }

    /**
     * Clearing the inputs runs the watcher for each field, and the focus request at the end puts
     * the cursor back on the first field before the row shakes.
     */
    private fun setFailView() {
        otpTitleTextView.text = failText
        otpTitleTextView.setTextColor(titleTextColorFail)
        clearAllInputsAndRequestFocus()
        val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.otp_shake_animation)
        val animatedLyout = findViewById<LinearLayout>(R.id.editContainer)
        animatedLyout.startAnimation(shakeAnimation)
    }

    /**
     * Resets only the title; the field outlines keep whatever colours setResponse gave them.
     */
    fun setNeutralTitle() {
        otpTitleTextView.text = neutralText
        otpTitleTextView.setTextColor(context.colorRes(R.color.verification_code_text_color))
    }

    private fun changeItemsStrokeColor(color: Int) {
        iterateEditTextFields {
            it.unfocusedStrokeColor = color
            // Unfocused fields take the focused fill, so after success they all look filled in.
            it.fillColorUnfocused = fillColorFocused
        }
    }

    private fun clearAllFocuses() {
        iterateEditTextFields {
            it.clearFocus()
        }
    }

    /**
     * Field 0 is looked up before clearing so it can take focus once the watcher-driven focus
     * changes from clearing have run.
     */
    private fun clearAllInputsAndRequestFocus() {
        val editTextWithFocus = findViewWithTag<EditText>("$EDIT_TEXT_TAG${0}")
        iterateEditTextFields {
            it.text?.clear()
        }
        editTextWithFocus?.requestFocus()
    }

    /**
     * Joins the fields in index order. Empty fields add nothing, so the result can be shorter than
     * numberOfElements.
     */
    fun getText(): String {
        var code: String = ""
        iterateEditTextFields { code += it.text }
        return code
    }

    /**
     * Visits the fields by their tags from 0 to numberOfElements - 1, in that order.
     */
    private fun iterateEditTextFields(callback: (CodeEditText) -> Unit) {
        repeat(numberOfElements)
        {
            val editText = findViewWithTag<CodeEditText>("$EDIT_TEXT_TAG${it}")
            callback.invoke(editText)
        }
    }

    companion object {
        private const val DEFAULT_ELEMENTS_COUNT = 6
        private const val EDIT_TEXT_TAG = "editText"
    }
}
