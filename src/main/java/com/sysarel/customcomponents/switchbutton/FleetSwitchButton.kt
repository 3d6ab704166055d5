/*
 * A switch whose track and thumb come from selector drawables, with its on/off text blanked, and
 * whose track is tinted with one color when checked and a fixed color otherwise. The color comes
 * from the trackColor XML attribute or from setTrackColor. In the XML constructor the selectors
 * are set first and the attribute second.
 */
package com.sysarel.customcomponents.switchbutton

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.colorRes

/**
 * Extending SwitchCompat so the gradient needs to be set via a selector
 * Gets its tint color as an attribute
 */
class FleetSwitchButton : SwitchCompat {
    constructor(context: Context) : super(context) {
        applyStylesAndSelectors()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        applyStylesAndSelectors()
        setAttributes(attributeSet)
    }

    private fun setAttributes(attributeSet: AttributeSet) {
        val styledAttributes = context.theme
                .obtainStyledAttributes(attributeSet, R.styleable.FleetSwitchButton, 0, 0)

        // If the attribute is absent, the track falls back to R.color.primary. getColor returns a
        // resolved color value.
        setTrackColor(styledAttributes.getColor(R.styleable.FleetSwitchButton_trackColor, context.colorRes(R.color.primary)))

        // recycle returns the TypedArray to the pool, so it has to come after the last read.
        styledAttributes.recycle()
    }

    private fun applyStylesAndSelectors() {
        setTrackResource(R.drawable.selector_toggle_button_track)
        setThumbResource(R.drawable.selector_toggle_button_thumb)
        isClickable = true
        isFocusable = true
        textOn = ""
        textOff = ""
    }

    /**
     * The argument is used as a color value in the ColorStateList, not looked up as a resource.
     */
    fun setTrackColor(colorRes: Int) {
        // ColorStateList picks the first matching entry. A checked switch gets the given color,
        // and the empty set matches every other state, so an unchecked switch uses
        // track_disabled_color.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())

        val colors = intArrayOf(colorRes, context.colorRes(R.color.track_disabled_color))

        trackTintList = ColorStateList(states, colors)
    }
}
