/*
 * Extension helpers for views: unit conversion, margins, inflation, tinting, visibility toggles,
 * finding the hosting activity, and showing styled alert dialogs and snackbars. Each helper works
 * on its receiver alone and keeps no shared state; the dialog and snackbar helpers read theme
 * colours from the view's context at call time.
 */
@file:JvmName("ViewKt")

package com.sysarel.customcomponents.extension

import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.sysarel.customcomponents.R

/**
 * Uses the system display density rather than the view's context, so 10.dpToPixel() on a density
 * of 2.0 gives 20f.
 */
fun Int.dpToPixel(): Float {
    return this * Resources.getSystem().displayMetrics.density
}

/**
 * Requires layoutParams to be non-null MarginLayoutParams, or the cast throws; each omitted side
 * keeps its current margin.
 */
fun ViewGroup.setMargins(
    left: Int = (layoutParams as ViewGroup.MarginLayoutParams).leftMargin,
    top: Int = (layoutParams as ViewGroup.MarginLayoutParams).topMargin,
    right: Int = (layoutParams as ViewGroup.MarginLayoutParams).rightMargin,
    bottom: Int = (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin,
) {
    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
        left,
        top,
        right,
        bottom
    )
}

inline fun ViewGroup.inflate(@LayoutRes resId: Int): View {
    // Passing false for attach keeps the new view out of the parent while still using it to build
    // layout params, so the caller must add it.
    return LayoutInflater.from(context).inflate(resId, this, false)
}

fun ImageView.tint(
        @ColorRes colorId: Int,
        mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
) {
    // The colour resource is resolved against the view's context; with SRC_IN the image keeps its
    // shape and alpha but takes the tint colour.
    setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context,
        colorId), mode))
}

/**
 * Make a view visible
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Make a view gone
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Make a view invisible
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Make a view visible if [condition] is matched otherwise gone
 */
fun <T : View> T.showIf(condition: (T) -> Boolean): T {
    // Returns the receiver so the call can be chained on the same typed view.
    if (condition(this)) show() else hide()
    return this
}

/**
 * Make a view gone if [condition] is matched otherwise visible
 */
fun <T : View> T.hideIf(condition: (T) -> Boolean): T {
    if (condition(this)) hide() else show()
    return this
}

/**
 * Helper function to get the [FragmentActivity] from a [view]
 * if failed, an error will be thrown
 *
 */
fun View.getActivity(): FragmentActivity {
    var context: Context = this.context
    // Unwraps nested wrappers such as a theme wrapper around the activity; the loop stops at the
    // first context that is not a ContextWrapper.
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }
    throw Exception("Parent Activity not found. Activity should extend FragmentActivity")
}

/** Property form of [getActivity] for Kotlin callers; Java keeps calling getActivity(view). */
val View.activity: FragmentActivity
    /**
     * The rename stops this getter's JVM signature from clashing with getActivity(View) above.
     */
    @JvmName("activity") get() = getActivity()

/**
 * Helper function to get the dimension value from [resource]
 *
 */
fun View.getDimension(resource: Int): Float {
    return resources.getDimension(resource)
}

@JvmOverloads
fun View.showAlert(
    title: String,
    message: String,
    positiveButton: Pair<String, (DialogInterface) -> Unit>? = null,
    negativeButton: Pair<String, (DialogInterface) -> Unit>? = null,
    onDismissListener: (DialogInterface) -> Unit = {}
) {
    val builder = AlertDialog.Builder(this.context, R.style.FleetDialogLight)
    builder.setTitle(title)
    builder.setMessage(message)
    positiveButton?.let {
        // The caller's action runs before dismiss, and dismissing then also fires the dismiss
        // listener.
        builder.setPositiveButton(it.first) { di, _ ->
            it.second(di)
            di.dismiss()
        }
    }
    negativeButton?.let {
        builder.setNegativeButton(it.first) { di, _ ->
            it.second(di)
            di.dismiss()
        }
    }
    builder.setOnDismissListener { di ->
        onDismissListener(di)
    }

    // Button colours are set only after show() because the dialog creates its buttons when shown.
    val dialog = builder.show().apply {        
        (getButton(DialogInterface.BUTTON_NEGATIVE)).setTextColor(ContextCompat.getColor(context, R.color.info_dialog_text_color))
        (getButton(DialogInterface.BUTTON_POSITIVE)).setTextColor(ContextCompat.getColor(context, R.color.primary))    
    }
        
}

@JvmOverloads
fun View.showSnackBar(
    message: String,
    actionText: String? = null,
    action: () -> Unit = {}
) {
    val snackbar = Snackbar.make(
        this,
        message,
        if (actionText == null) BaseTransientBottomBar.LENGTH_LONG else BaseTransientBottomBar.LENGTH_INDEFINITE
    )
    if (actionText != null) {
        snackbar.setAction(actionText) {
            action()
        }
    }

    snackbar.view.setBackgroundColor(context.colorRes(R.color.snackbar_background_lightmode))
    snackbar.setTextColor(context.colorRes(R.color.snackbar_foreground_lightmode))

    // select accent color only if it has minimal required contrast, otherwise fall back to lightmode foreground
    var color = context.colorRes(R.color.primary)
    
    if (!color.isLightColor) {
        color = context.colorRes(R.color.snackbar_foreground_lightmode)
    }

    snackbar.setActionTextColor(color)
    snackbar.show()
}
