/*
 * A floating action button that fades its background tint when enabled or disabled: toward an
 * inactive color when disabled, and back to the color read at construction when enabled. While
 * disabled, the icon is also tinted with an inactive color. Each constructor stores the starting
 * color, and setEnabled picks the target color. Only one animator is stored, and it is cancelled
 * before a new fade starts, so two fades never write the tint at once.
 */
package com.sysarel.customcomponents.button

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.colorRes

class FleetFloatingButton : FloatingActionButton {
    constructor(context: Context) : super(context) {
        // The color falls back to primary, then is replaced by the support tint and then by the
        // background tint; the last non-null one wins.
        initialBackgroundColor = context.colorRes(R.color.primary)

        supportBackgroundTintList?.let {
            initialBackgroundColor = it.defaultColor
        }
        backgroundTintList?.let {
            initialBackgroundColor = it.defaultColor
        }
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        initialBackgroundColor = context.colorRes(R.color.primary)

        supportBackgroundTintList?.let {
            initialBackgroundColor = it.defaultColor
        }
        backgroundTintList?.let {
            initialBackgroundColor = it.defaultColor
        }
    }

    private var initialBackgroundColor = 0

    private var colorAnimator: ValueAnimator? = null

    override fun setEnabled(enabled: Boolean) {
        val color = if (enabled) {
            animateBackgroundColorChange(initialBackgroundColor)
            // A null image tint list clears the icon tint set while disabled.
            null
        } else {
            animateBackgroundColorChange(context.colorRes(R.color.fab_inactive_background))
            ColorStateList.valueOf(context.colorRes(R.color.fab_inactive_icon))
        }
        supportImageTintList = color

        super.setEnabled(enabled)
    }

    private fun animateBackgroundColorChange(afterColor: Int) {
        colorAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(MIN_ALPHA, MAX_ALPHA)
        colorAnimator = animator
        // If no tint is set yet, the fade starts from the target color itself, so the color stays
        // constant.
        var tintColor = supportBackgroundTintList ?: ColorStateList.valueOf(afterColor)

        animator.apply {
            duration = ANIMATION_DURATION_MILLISECONDS
            removeAllUpdateListeners()

            addUpdateListener { valueAnimator ->
                val fractionAnimated = valueAnimator.animatedValue as Float
                // The start color is updated on every frame, so each step blends from the previous
                // frame's color. Fraction 1 still yields exactly afterColor.
                val color = ColorUtils.blendARGB(tintColor.defaultColor, afterColor, fractionAnimated)
                tintColor = ColorStateList.valueOf(color)
                supportBackgroundTintList = tintColor
            }

            cancel()
            start()
        }
    }

    companion object {
        private const val ANIMATION_DURATION_MILLISECONDS = 333L

        private const val MIN_ALPHA = 0f
        private const val MAX_ALPHA = 1f
    }
}
