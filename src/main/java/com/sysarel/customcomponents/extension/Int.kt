package com.sysarel.customcomponents.extension

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * True when this ARGB colour is light, i.e. dark content on it (and it on a dark surface) meets
 * the WCAG minimum contrast of 4.5:1 against black.
 */
val Int.isLightColor: Boolean
    get() = ColorUtils.calculateContrast(this, Color.BLACK) >= 4.5

