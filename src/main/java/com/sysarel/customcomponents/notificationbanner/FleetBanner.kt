/*
 * Shows a styled notification banner at the top of an anchor ViewGroup, then slides it in with a
 * spring and slides it out with a timed translation. Construction inflates the layout and applies
 * the BannerType colors, icon and texts. show() attaches the banner, recolors the status bar,
 * starts the spring once the banner is laid out, and can schedule an automatic dismiss. dismiss()
 * cancels that timer, animates the banner up, restores the status bar, removes the view and calls
 * onDismissed. The light-status-bar flag recorded in show() and the color captured at construction
 * are what restoreStatusBar() puts back.
 */
package com.sysarel.customcomponents.notificationbanner

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.children
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.clearLightStatusBar
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.dpToPixel
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.isLifecycleRunning
import com.sysarel.customcomponents.extension.isLightStatusBar
import com.sysarel.customcomponents.extension.setStatusBarColor
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.tint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * duration is in milliseconds; with DURATION_INDEFINITE no timer is scheduled, so only a click or
 * a dismiss() call removes the banner.
 */
class FleetBanner constructor(
        private val activity: Activity,
        private val anchorView: ViewGroup,
        title: String,
        message: String,
        private val type: BannerType = BannerType.Success,
        private val listener: () -> Unit = {},
        private val duration: Long = DURATION_INDEFINITE
) {

    companion object {
        private const val ANIMATION_DURATION_HIDE = 300L

        const val DURATION_INDEFINITE = -1L
        const val DURATION_LONG = 5_000L
        const val DURATION_SHORT = 2_500L
    }

    // Set only in show() on API 23 and above, so it stays false if show() returned early, and
    // restoreStatusBar() then never re-adds the light flag.
    private var setLightStatusBarOnHide: Boolean = false
    private val currentWindow: Window by lazy {
        activity.window
    }
    // Read when the banner is built, not when it is shown, and this also forces the lazy window at
    // once. A color change between construction and show() is overwritten on restore.
    private val defaultStatusBarColor = currentWindow.statusBarColor
    // Holds the auto-dismiss timer. dismiss() uses clear() rather than dispose(), so the container
    // still accepts a new timer if show() is called again.
    private val durationDisposable = CompositeDisposable()

    // Called when show() cannot attach, when dismiss() finds the banner detached, and after the
    // hide animation ends.
    var onDismissed: () -> Unit = {}
    // Inflated with anchorView for its layout params but not attached. show() adds the banner root
    // to the anchor.
    private val view: View = activity.layoutInflater.inflate(
            R.layout.notification_banner_layout,
            anchorView,
            false
    )

    init {
        setAttributesFromType()
        view.findViewById<TextView>(R.id.bannerTitle).text = title
        view.findViewById<TextView>(R.id.bannerMessage).text = message
    }

    // Text colors go through colorRes, while the root background takes the resource ID directly.
    // The action button stays hidden until setAction() shows it.
    private fun setAttributesFromType() {
        view.run {
            findViewById<ConstraintLayout>(R.id.bannerRoot).setBackgroundResource(type.backgroundColorRes)
            findViewById<ImageView>(R.id.bannerIcon).apply {
                setImageResource(type.iconRes)
                tint(type.iconTint)
            }
            findViewById<TextView>(R.id.bannerTitle).setTextColor(activity.colorRes(type.titleTextColorRes))
            findViewById<TextView>(R.id.bannerMessage).setTextColor(activity.colorRes(type.messageTextColorRes))
            findViewById<TextView>(R.id.bannerActionButton).hide()

            // dismiss() runs before the listener, so the listener runs with the hide already
            // started and the timer cleared.
            findViewById<ConstraintLayout>(R.id.bannerRoot).setOnClickListener {
                dismiss()
                listener.invoke()
            }
        }
    }

    // This listener is separate from the constructor's listener, which still fires on taps on the
    // banner body.
    fun setAction(action: CharSequence, listener: () -> Unit = {}) {
        view.findViewById<TextView>(R.id.bannerActionButton).run {
            show()
            text = action
            setOnClickListener {
                dismiss()
                listener.invoke()
            }
        }
    }

    fun show() {
        // Bails out if the anchor is detached or an AppCompatActivity is not running. For other
        // activities the safe call gives null, so only the attachment check applies.
        if (!anchorView.isAttachedToWindow || (activity as? AppCompatActivity)?.run { !isLifecycleRunning() } == true) {
            onDismissed()
            return
        }
        // Removes any banner roots already in the anchor so banners do not stack. toList() copies
        // the matches first, so children are not removed while they are being iterated.
        anchorView.children.filter {
            it.id == R.id.bannerRoot
        }.toList()
                .forEach(anchorView::removeView)

        anchorView.addView(view.findViewById(R.id.bannerRoot))

        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Records whether the icons were dark-on-light before clearing the flag, so
            // restoreStatusBar() can put it back.
            setLightStatusBarOnHide = activity.window.isLightStatusBar()
            activity.window.clearLightStatusBar()
        }

        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar takes the banner background color, so the bar and the banner read as
            // one strip.
            activity.setStatusBarColor(activity.colorRes(type.backgroundColorRes))
        }

        view.findViewById<ConstraintLayout>(R.id.bannerRoot).run {
            clearAnimation()

            // Waits for the next pre-draw so the spring starts after the banner has been laid out.
            OneShotPreDrawListener.add(this) {
                createSpringAnimation().start()
            }

            if (duration != DURATION_INDEFINITE) {
                // Waits on the io scheduler but dismisses on the main thread, since dismiss()
                // touches views. For example, DURATION_SHORT hides the banner after 2500 ms.
                durationDisposable.add(
                        Observable.timer(duration, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    dismiss()
                                })
                )
            }
        }
    }

    fun dismiss() {
        // Clearing drops a pending timer, so a manual dismiss is not followed by a second,
        // timer-driven one.
        if (!durationDisposable.isDisposed) {
            durationDisposable.clear()
        }
        // When the banner is detached or has no parent, there is nothing to animate, so only the
        // status bar and the callback are handled.
        if (!view.findViewById<ConstraintLayout>(R.id.bannerRoot).run { isAttachedToWindow && parent != null }) {
            restoreStatusBar()
            onDismissed()
            return
        }
        view.findViewById<ConstraintLayout>(R.id.bannerRoot).run {
            clearAnimation()

            var statusBarRestored = false
            // Moves the banner up by its own height. For example, a 200 px banner ends at
            // translationY -200, just above the anchor's top.
            animate()
                    .translationY(height * -1.0f)
                    .setDuration(ANIMATION_DURATION_HIDE)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setUpdateListener {
                        // Restore the status bar once most of the banner has slid out
                        if (!statusBarRestored && it.animatedFraction > 0.7) {
                            restoreStatusBar()
                            statusBarRestored = true
                        }
                    }
                    .withEndAction {
                        // The view is removed only after the animation ends, so onDismissed fires
                        // once the banner is fully off screen.
                        anchorView.removeView(findViewById(R.id.bannerRoot))
                        onDismissed()
                    }
                    .start()
        }
    }

    private fun restoreStatusBar() {
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The saved color is skipped only when the light flag was recorded and the window is
            // still light. Normally show() cleared the flag, so the color is restored and the flag
            // is re-added below.
            if (!(setLightStatusBarOnHide && currentWindow.isLightStatusBar())) {
                activity.setStatusBarColor(defaultStatusBarColor)
            }
            if (setLightStatusBarOnHide) {
                currentWindow.decorView.systemUiVisibility = currentWindow.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.setStatusBarColor(defaultStatusBarColor)
        }
    }

    // Springs the banner's absolute Y to -16 dp, so its top edge rests just above the anchor.
    // Stiffness 200 with damping 0.5 gives a visible bounce before it settles.
    internal fun createSpringAnimation(): SpringAnimation {
        return SpringAnimation(view.findViewById(R.id.bannerRoot), DynamicAnimation.Y).apply {
            spring = SpringForce(-16.dpToPixel().toFloat())
            spring.run {
                stiffness = 200f
                dampingRatio = 0.5f
            }
        }
    }

    // Each type holds color resource IDs plus a drawable. The subtypes are singletons, so changing
    // one of these var fields changes every later banner of that type.
    sealed class BannerType(var backgroundColorRes: Int, var titleTextColorRes: Int, var messageTextColorRes: Int, var iconTint: Int, var iconRes: Int) {
        object Neutral : BannerType(
                android.R.color.white,
                android.R.color.black,
                android.R.color.black,
                android.R.color.black,
                R.drawable.ic_notification
        )

        object Success : BannerType(
                R.color.notification_message_success,
                android.R.color.white,
                android.R.color.white,
                android.R.color.white,
                R.drawable.ic_done
        )

        object Error : BannerType(
                R.color.notification_message_error,
                android.R.color.white,
                android.R.color.white,
                android.R.color.white,
                R.drawable.ic_warning
        )
    }
}
