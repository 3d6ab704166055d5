/*
 * Full-screen loading overlay made of a half-transparent background and a Lottie progress
 * animation, hidden until showProgress is called. Each call switches visibility at once and starts
 * a 333 ms alpha animation on the background. Repeated calls fade from wherever the previous fade
 * left off.
 */
package com.sysarel.customcomponents.loadingview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show

/**
 * Loading screen with a progress loading indicator.
 * Use [showProgress] and [hideProgress] to manage the visibility of it.
 *
 */
class FleetLoadingView : ConstraintLayout {

  /**
   * Both constructors inflate the layout into this view and start hidden.
   */
  constructor(context: Context) : super(context) {
    inflate(context, R.layout.fleet_loading_screen, this)
    hide()
  }

  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    inflate(context, R.layout.fleet_loading_screen, this)
    hide()
  }

  /**
   * Shows the loading screen with background color and the progress indicator
   *
   */
  fun showProgress() {
    show()
    val constraintLayout: ConstraintLayout = findViewById(R.id.alphaBackground)
    // Fades from the current alpha. For example, starting at 0 it rises to 0.5 and is about 0.25
    // halfway through.
    animateAlpha(constraintLayout.alpha, MAX_ALPHA)
    val animationView: LottieAnimationView = findViewById(R.id.loadingAnimation)
    animationView.playAnimation()
  }

  /**
   * Hides the loading screen and stops the progress indicator.
   *
   */
  fun hideProgress() {
    hide()
    val constraintLayout: ConstraintLayout = findViewById(R.id.alphaBackground)
    animateAlpha(constraintLayout.alpha, MIN_ALPHA)
    val animationView: LottieAnimationView = findViewById(R.id.loadingAnimation)
    animationView.cancelAnimation()
  }

  /**
   * On each frame the background is looked up again and the animated float is written into its
   * alpha.
   */
  private fun animateAlpha(startAlpha: Float, endAlpha: Float) {
    val animator = ValueAnimator
      .ofFloat(startAlpha, endAlpha).apply {
        duration = ANIMATION_DURATION
      }
    animator.addUpdateListener {

      val constraintLayout: ConstraintLayout = findViewById(R.id.alphaBackground)
      constraintLayout.alpha = it.animatedValue as Float
    }
    animator.start()
  }

  companion object {
    private const val ANIMATION_DURATION = 333L
    private const val MAX_ALPHA = 0.5F
    private const val MIN_ALPHA = 0.0F
  }
}
