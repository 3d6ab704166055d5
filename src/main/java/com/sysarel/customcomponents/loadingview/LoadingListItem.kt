/*
 * Tappable list row with an icon, a title, an optional divider and two animations. enableLoading
 * and disableLoading toggle a loading indicator, and onSuccess starts a success animation.
 * onSuccess also hides the loading indicator and returns a subject that reports when the success
 * animation ends, so callers can chain work after it.
 */
package com.sysarel.customcomponents.loadingview

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import io.reactivex.subjects.AsyncSubject

class LoadingListItem : ConstraintLayout {

  /**
   * Both constructors inflate the row layout into this view and make the whole row clickable and
   * focusable.
   */
  constructor(context: Context) : super(context) {
    inflate(context, R.layout.loading_list_item, this)
    isClickable = true
    isFocusable = true
  }

  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    inflate(context, R.layout.loading_list_item, this)
    isClickable = true
    isFocusable = true
  }

  fun setImageDrawable(image: Drawable?) {
    findViewById<ImageView>(R.id.loadingListItemIcon).run {
      setImageDrawable(image)
    }
  }

  fun setTitle(title: String) {
    findViewById<TextView>(R.id.loadingListItemTitle).run {
      text = title
    }
  }

  fun hideDivider() {
    val view = findViewById<View>(R.id.loadingListItemDivider)
    view.hide()
  }

  fun enableLoading() {
    findViewById<View>(R.id.loadingListItemLoadingAnimation).show()
  }

  fun disableLoading() {
    findViewById<View>(R.id.loadingListItemLoadingAnimation).hide()
  }

  fun onSuccess(): AsyncSubject<Boolean> {
    // An AsyncSubject emits only its last value, and only after onComplete. Subscribers therefore
    // get true once the animation ends, even if they subscribe later.
    val onAnimationFinished = AsyncSubject.create<Boolean>()
    disableLoading()
    val successView: LottieAnimationView = findViewById(R.id.loadingListItemSuccessAnimation)
    successView.show()
    successView.playAnimation()
    successView.addAnimatorListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}

      // Emits once the success animation has finished playing
      override fun onAnimationEnd(animation: Animator) {
        // Removing the listener stops later plays of the same view from signalling this finished
        // subject. Only the end event completes it; cancel and repeat events are ignored.
        successView.removeAnimatorListener(this)
        onAnimationFinished.onNext(true)
        onAnimationFinished.onComplete()
      }

      override fun onAnimationCancel(animation: Animator) {}

      override fun onAnimationRepeat(animation: Animator) {}
    })
    return onAnimationFinished
  }
}
