package com.sysarel.customcomponents.extension

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

/**
 * Sets color filter according to the color.
 *
 * @param colorInt in ARGB Int format, null clears the color filter
 * @see android.graphics.PorterDuffColorFilter
 */
fun Drawable.setColorFilter(colorInt: Int?) =
    colorInt?.let {
        // SRC_ATOP tints only where the drawable is opaque, so its shape is kept.
        this.colorFilter =
            PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
    } ?: run {
        // Clears any earlier filter.
        this.colorFilter = null
    }
