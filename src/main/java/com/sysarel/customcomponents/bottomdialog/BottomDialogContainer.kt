/*
 * A card container pinned to the bottom of its parent that can be shown or hidden either at once
 * or after a slide animation. Both constructors give it the same full-width, wrap-height,
 * bottom-gravity layout, card background, elevation and bottom margin. Both show and hide go
 * through the private animate helper, and the actual visibility change waits for the animation's
 * end callback.
 */
package com.sysarel.customcomponents.bottomdialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.getDimension
import com.sysarel.customcomponents.extension.setMargins
// Aliased so the View extensions are not shadowed by this class's own show()/hide()
import com.sysarel.customcomponents.extension.hide as hideView
import com.sysarel.customcomponents.extension.show as showView

open class BottomDialogContainer : FrameLayout {
    constructor(context: Context) : super(context) {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).also { params ->
            params.gravity = Gravity.BOTTOM
        }
        setBackgroundResource(R.drawable.background_bottom_dialog_container)
        elevation = getDimension(R.dimen.bottom_dialog_card_elevation)
        setMargins(bottom = getDimension(R.dimen.bottom_dialog_card_margin_bottom).toInt())
        // Because it is clickable and focusable, the card takes taps on itself instead of letting
        // them fall through to views beneath it.
        isClickable = true
        isFocusable = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).also { params ->
            params.gravity = Gravity.BOTTOM
        }
        setBackgroundResource(R.drawable.background_bottom_dialog_container)
        elevation = getDimension(R.dimen.bottom_dialog_card_elevation)
        setMargins(bottom = getDimension(R.dimen.bottom_dialog_card_margin_bottom).toInt())
        isClickable = true
        isFocusable = true
    }

    fun show(withAnimation: Boolean = false) {
        if (withAnimation) {
            // The card is made invisible first so it does not sit at its final position before the
            // slide-up runs; the visibility extension is only applied once the animation ends.
            visibility = View.INVISIBLE
            animate(R.anim.slide_up_animation, animationEnd = {
                showView()
            })
        } else {
            showView()
        }
    }

    fun hide(animated: Boolean = false) {
        if (animated) {
            // The card stays visible during the slide-down and is hidden only from the end
            // callback.
            animate(R.anim.slide_down_animation, animationEnd = {
                hideView()
            })
        } else {
            hideView()
        }
    }

    /**
     * Loads the animation resource and overrides its duration (500 ms unless given). It forwards
     * start and end events to the callbacks, ignores repeats and starts the animation on this
     * view.
     */
    private fun animate(
        animation: Int,
        animationStart: () -> Unit = {},
        animationEnd: () -> Unit = {},
        duration: Long = 500
    ) {
        val slideDown = AnimationUtils.loadAnimation(context, animation)
        slideDown.duration = duration
        slideDown.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                animationStart()
            }

            override fun onAnimationEnd(animation: Animation?) {
                animationEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        this.startAnimation(slideDown)
    }
}
