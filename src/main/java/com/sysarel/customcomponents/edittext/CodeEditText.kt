/*
 * Provides a single-line, centered digit field that holds at most two characters, keeps the cursor
 * pinned to the end, and shows an empty selection handle. Both constructors run the same setup in
 * the same order. They install the selector background first, because the four color properties
 * reach into that background's first two children to recolor them. Only the attribute constructor
 * then reads styled colors. A registered TextPasteListener is told about a context-menu paste
 * after the paste has been applied.
 */
package com.sysarel.customcomponents.edittext

import android.content.Context
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.setCursorDrawable
import java.lang.reflect.Field

class CodeEditText : AppCompatEditText {

    /**
     * Recolors child 0 of the background selector's shared state. The cast throws if the
     * background is not a DrawableContainer or if that child is not a GradientDrawable.
     */
    @ColorInt
    var fillColorFocused: Int = 0
        set(@ColorInt value) {
            field = value

            background.let { backgroundDrawable ->
                (backgroundDrawable.constantState as DrawableContainer.DrawableContainerState)
                    .children[0]
                    .let {
                        (it as GradientDrawable).setColor(value)
                    }
            }
        }

    /**
     * Works like fillColorFocused, but on child 1, the same child that unfocusedStrokeColor
     * targets.
     */
    @ColorInt
    var fillColorUnfocused: Int = 0
        set(@ColorInt value) {
            field = value

            background.let { backgroundDrawable ->
                (backgroundDrawable.constantState as DrawableContainer.DrawableContainerState)
                    .children[1]
                    .let {
                        (it as GradientDrawable).setColor(value)
                    }
            }
        }

    /**
     * Sets the stroke of child 0, reading the width from code_edit_text_stroke_width again on
     * every assignment.
     */
    @ColorInt
    var focusedStrokeColor: Int = 0
        set(@ColorInt value) {
            field = value

            background.let { backgroundDrawable ->
                (backgroundDrawable.constantState as DrawableContainer.DrawableContainerState)
                    .children[0]
                    .let {
                        (it as GradientDrawable).setStroke(
                            resources.getDimension(R.dimen.code_edit_text_stroke_width).toInt(),
                            value
                        )
                    }
            }
        }

    /**
     * The initializer does not run the setter, so the drawable keeps its resource stroke until
     * this property is assigned, and setAttributes never assigns it.
     */
    @ColorInt
    var unfocusedStrokeColor: Int = android.graphics.Color.TRANSPARENT
        set(@ColorInt value) {
            field = value

            background.let { backgroundDrawable ->
                (backgroundDrawable.constantState as DrawableContainer.DrawableContainerState)
                    .children[1]
                    .let {
                        (it as GradientDrawable).setStroke(
                            resources.getDimension(R.dimen.code_edit_text_stroke_width).toInt(),
                            value
                        )
                    }
            }
        }

    /**
     * Notified by onTextContextMenuItem, and only for the paste item.
     */
    var textPasteListener: TextPasteListener? = null

    constructor(context: Context) : super(context) {
        inputType = InputType.TYPE_NULL
        // Accepts digit characters only, so together with the length filter the content ranges
        // from empty to two digits, such as 07.
        keyListener = DigitsKeyListener.getInstance("0123456789")
        background =
            this.context.getDrawableFromResources(R.drawable.selector_code_edit_text)

        gravity = Gravity.CENTER
        setTextIsSelectable(false)
        setFont()
        setCharacterLimit()
        setCursorDrawable(R.drawable.cursor_code_edit_text)
        setTextSelectHandle()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inputType = InputType.TYPE_NULL
        keyListener = DigitsKeyListener.getInstance("0123456789")
        background =
            this.context.getDrawableFromResources(R.drawable.selector_code_edit_text)

        gravity = Gravity.CENTER
        setTextIsSelectable(false)
        setFont()
        setCharacterLimit()
        setCursorDrawable(R.drawable.cursor_code_edit_text)
        setTextSelectHandle()

        setAttributes(attrs)
    }

    private fun setAttributes(attrs: AttributeSet) {
        // Each assignment goes through a setter that edits the background, so this must run after
        // the constructor has set the selector. Missing attributes fall back to white, the default
        // unfocused color and wunder_light.
        context.theme.obtainStyledAttributes(attrs, R.styleable.CodeEditText, 0, 0).apply {
            fillColorFocused = getColor(
                R.styleable.CodeEditText_fillColorFocused,
                context.colorRes(android.R.color.white)
            )
            fillColorUnfocused = getColor(
                R.styleable.CodeEditText_fillColorUnfocused,
                context.colorRes(R.color.code_edit_text_default_unfocused_color)
            )
            focusedStrokeColor = getColor(
                R.styleable.CodeEditText_strokeColor,
                context.colorRes(R.color.wunder_light)
            )
            recycle()
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Super runs first, so the pasted text is already in place when the listener fires, and
        // the result is returned unchanged.
        val result: Boolean = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste) {
            textPasteListener?.textPasted()
        }
        return result
    }

    private fun setTextSelectHandle() {
        // Before Android Q there is no public setter, so the hidden TextView field is written by
        // reflection, and any failure leaves the default handle. From Q on, the public setter is
        // used, and the !! throws if the drawable cannot be loaded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                val mTextSelectHandleRes: Field =
                    TextView::class.java.getDeclaredField("mTextSelectHandleRes")
                mTextSelectHandleRes.isAccessible = true
                mTextSelectHandleRes.set(
                    this,
                    R.drawable.empty_text_select_handle
                )
            } catch (e: Exception) {
                // Keep the default handle when the hidden field is not accessible
            }
        } else {
            this.setTextSelectHandle(
                context.getDrawableFromResources(R.drawable.empty_text_select_handle)!!
            )
        }
    }

    private fun setCharacterLimit() {
        // Replaces any filters already set with a single filter that truncates input to two
        // characters.
        filters = arrayOf(InputFilter.LengthFilter(2))
        maxLines = 1
    }

    private fun setFont() {
        typeface = ResourcesCompat.getFont(context, R.font.averta_bold)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Reset the cursor of the text to always be the last character
        text?.length.let {
            // Ignores selStart and selEnd. For text 42, a tap before the 4 still yields selection
            // 2, and null text yields 0.
            setSelection(it ?: 0)
        }
    }

    interface TextPasteListener {
        fun textPasted()
    }
}
