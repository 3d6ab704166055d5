/*
 * A composite button that inflates a layout holding an inner button, a label, middle and right
 * icons and a Lottie loading animation, and styles them by one of four integer types. Setup runs
 * once from a constructor, either with defaults or from XML attributes, and stores the type's fill
 * color in the view's tag. tint reads that tag to restore colors on re-enable, and shouldLoad
 * reads it to pick a spinner. Setting isLoading swaps the label and icons for the playing
 * animation.
 */
package com.sysarel.customcomponents.button

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.isLightColor
import com.sysarel.customcomponents.extension.setColorFilter
import com.sysarel.customcomponents.extension.show
import kotlin.math.roundToInt

class FleetButton : ConstraintLayout {

    /**
     * Every assignment, even of the same value, reruns shouldLoad to swap the views and start or
     * cancel the animation.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            shouldLoad(value)
        }

    /**
     * The getter always reads back from the label view, not from the backing field.
     */
    var text: String? = null
        get() = findViewById<TextView>(R.id.fleetButtonText).text.toString()
        set(value) {
            field = value
            findViewById<TextView>(R.id.fleetButtonText).text = value
        }

    /**
     * Holds the label color for the enabled state; tint reapplies it on re-enable, while a
     * disabled button shows the gray-out color instead.
     */
    var textColor = context.colorRes(R.color.foreground_secondary)
        set(value) {
            field = value
            findViewById<TextView>(R.id.fleetButtonText).setTextColor(value)
        }

    /**
     * The type constants are the values compared against the buttonType attribute; the asset names
     * select the Lottie spinner, and the tags mark which one is loaded on the Lottie view.
     */
    private companion object {
        const val TYPE_PRIMARY = 0
        const val TYPE_SECONDARY = 1
        const val TYPE_TEXT = 2
        const val TYPE_TEXT_BORDER = 3
        private const val LOADING_DARK = "loading_dark.json"
        private const val LOADING_LIGHT = "loading_light.json"
        private const val TAG_DARK = "dark"
        private const val TAG_LIGHT = "light"
    }

    /**
     * The code-only constructor applies setupButton's defaults: primary type, enabled, no text or
     * icons.
     */
    constructor(context: Context) : super(context) {
        inflate(
            context,
            R.layout.fleet_button,
            this
        )
        setPadding(
            context.resources.getDimension(
                R.dimen.fleet_button_padding_sides_inside
            ).roundToInt(),
            0,
            context.resources.getDimension(
                R.dimen.fleet_button_padding_sides_inside
            ).roundToInt(),
            0
        )
        isClickable = true
        isFocusable = true
        setupButton()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        inflate(
            context,
            R.layout.fleet_button,
            this
        )
        setPadding(
            context.resources.getDimension(
                R.dimen.fleet_button_padding_sides_inside
            ).roundToInt(),
            0,
            context.resources.getDimension(
                R.dimen.fleet_button_padding_sides_inside
            ).roundToInt(),
            0
        )
        isClickable = true
        isFocusable = true
        // Styling comes from XML here; unset attributes fall back to primary, enabled and the
        // primary foreground color.
        setAttributes(attrs)
    }

    /**
     * Listeners are attached to the inner button rather than to this layout, so taps on that
     * button reach them.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        findViewById<AppCompatButton>(R.id.fleetButtonButton).setOnClickListener(l)
    }

    override fun performClick(): Boolean {
        // Clicks the inner button first, which fires any listener set through setOnClickListener,
        // then runs this view's own click handling.
        findViewById<AppCompatButton>(R.id.fleetButtonButton).performClick()
        return super.performClick()
    }

    override fun setEnabled(enabled: Boolean) {
        findViewById<AppCompatButton>(R.id.fleetButtonButton).isEnabled = enabled
        findViewById<AppCompatButton>(R.id.fleetButtonButton).isFocusable = enabled
        super.setEnabled(enabled)
        // Tinting runs after the state change. Because setupButton sets isEnabled last, the tag
        // and textColor for the chosen type are already in place when tint reads them.
        tint(enabled)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Once the button has been drawn, a wrap-content width is replaced by the drawn pixel
        // width. Later layout passes then use that fixed size instead of re-wrapping, for example
        // when the label is hidden during loading.
        if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
            layoutParams.width = width
        }
    }

    private fun setAttributes(attributeSet: AttributeSet) {
        context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.FleetButton,
            0,
            0
        ).apply {
            // The text color default here is the primary foreground, unlike setupButton's own
            // default; it only takes effect for the two text types.
            setupButton(
                getInt(R.styleable.FleetButton_buttonType, TYPE_PRIMARY),
                getBoolean(R.styleable.FleetButton_buttonEnabled, true),
                getDrawable(R.styleable.FleetButton_buttonIconMiddle),
                getDrawable(R.styleable.FleetButton_buttonIconRight),
                getString(R.styleable.FleetButton_buttonText),
                getColor(
                    R.styleable.FleetButton_buttonTextColor,
                    context.colorRes(R.color.foreground_primary)
                )
            )
        }
    }

    private fun tint(enabled: Boolean) {
        if (enabled) {
            // The tag holds the unfiltered fill color (primary or secondary) or null for the text
            // types; passing it back restores the type's enabled tint.
            background?.setColorFilter(tag as Int?)
            findViewById<TextView>(R.id.fleetButtonText).setTextColor(textColor)
            findViewById<ImageView>(R.id.fleetButtonMiddleIcon).drawable?.clearColorFilter()
            findViewById<ImageView>(R.id.fleetButtonRightIcon).drawable?.clearColorFilter()
        } else {
            // When disabled, the background, the label and both icon drawables all take the
            // gray-out colors.
            background?.setColorFilter(context.colorRes(R.color.gray_out_background))
            context.colorRes(R.color.gray_out_foreground).let { color ->
                findViewById<TextView>(R.id.fleetButtonText).setTextColor(color)
                findViewById<ImageView>(R.id.fleetButtonMiddleIcon).drawable?.setColorFilter(color)
                findViewById<ImageView>(R.id.fleetButtonRightIcon).drawable?.setColorFilter(color)
            }
        }
    }

    private fun setupButton(
        type: Int = TYPE_PRIMARY,
        isEnabled: Boolean = true,
        iconMiddle: Drawable? = null,
        iconRight: Drawable? = null,
        buttonText: String? = null,
        buttonTextColor: Int = context.colorRes(R.color.foreground_secondary)
    ) {
        // The inner button's own background is removed so that only this layout's background, set
        // per type below, is seen.
        findViewById<AppCompatButton>(R.id.fleetButtonButton).background = null

        when (type) {
            TYPE_PRIMARY -> {
                background = context.getDrawable(R.drawable.background_fleet_button)
                background.clearColorFilter()
                textColor = context.colorRes(R.color.foreground_secondary)
                tag = context.colorRes(R.color.primary)
            }
            TYPE_SECONDARY -> {
                background = context.getDrawable(R.drawable.background_fleet_button)
                textColor = context.colorRes(R.color.foreground_primary)
                // Secondary reuses the primary drawable tinted with the secondary color and
                // records that color in tag.
                context.colorRes(R.color.secondary).also {
                    background.setColorFilter(it)
                    tag = it
                }
            }
            TYPE_TEXT -> {
                background = null
                textColor = buttonTextColor
                tag = null
            }
            TYPE_TEXT_BORDER -> {
                background = context.getDrawable(R.drawable.background_fleet_button_border)
                textColor = buttonTextColor
                background.clearColorFilter()
                tag = null
            }
        }

        findViewById<ImageView>(R.id.fleetButtonRightIcon).setImageDrawable(iconRight)
        findViewById<ImageView>(R.id.fleetButtonMiddleIcon).setImageDrawable(iconMiddle)
        text = buttonText
        // This is set last so that the tint triggered by setEnabled sees this type's tag, text
        // color and icons.
        this.isEnabled = isEnabled
    }

    private fun shouldLoad(isLoading: Boolean) {
        (tag as Int?)?.let {
            if (it.isLightColor) {
                findViewById<LottieAnimationView>(R.id.fleetButtonLoadingAnimation).apply {
                    setAnimation(LOADING_DARK)
                    tag = TAG_DARK
                }
            } else {
                findViewById<LottieAnimationView>(R.id.fleetButtonLoadingAnimation).apply {
                    setAnimation(LOADING_LIGHT)
                    tag = TAG_LIGHT
                }
            }
        } ?: run {
            findViewById<LottieAnimationView>(R.id.fleetButtonLoadingAnimation).apply {
                setAnimation(LOADING_DARK)
                tag = TAG_DARK
            }
        }

        // While loading, the label and both icons are hidden and the animation is shown; when not
        // loading, the reverse applies, and playback is started or cancelled to match.
        findViewById<TextView>(R.id.fleetButtonText).run {
            if (isLoading) {
                hide()
            } else {
                show()
            }
        }

        findViewById<ImageView>(R.id.fleetButtonRightIcon).run {
            if (isLoading) {
                hide()
            } else {
                show()
            }
        }

        findViewById<ImageView>(R.id.fleetButtonMiddleIcon).run {
            if (isLoading) {
                hide()
            } else {
                show()
            }
        }

        findViewById<LottieAnimationView>(R.id.fleetButtonLoadingAnimation).run {
            if (!isLoading) {
                hide()
            } else {
                show()
            }
        }

        if (isLoading) {
            findViewById<LottieAnimationView>(R.id.fleetButtonLoadingAnimation).playAnimation()
        } else {
            findViewById<LottieAnimationView>(R.id.fleetButtonLoadingAnimation).cancelAnimation()
        }
    }
}
