package com.sysarel.customcomponents.extension

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/** Returns color associated with a color resource. */
fun Context.colorRes(@ColorRes colorResId: Int): Int = ContextCompat.getColor(this, colorResId)

/**
 * Permissions check for specific permission differs compared to ContextCompat.checkSelfPermission
 * as it checks more than one provided permission.
 * @return true when all provided permissions are granted
 */
fun Context.permissionsGranted(permissions: Array<String>): Boolean =
    permissions.fold(true) { lastResult: Boolean, permission: String ->
        lastResult && ContextCompat.checkSelfPermission(this, permission) ==
                                                    PackageManager.PERMISSION_GRANTED
    }

/**
 * Get first item from clipboard
 */
fun Context.pasteText(): String? {
    val clipboardManager =
        ContextCompat.getSystemService(this, ClipboardManager::class.java)
    // Returns null when the clipboard service is unavailable or the clipboard is empty or has no
    // items. Only the first item is read.
    val clipData = clipboardManager?.primaryClip
    return if (clipData != null) {
        (if (clipData.itemCount > 0) {
            val firstClip = clipData.getItemAt(0)
            firstClip.text?.toString()
        } else {
            null
        })
    } else {
        null
    }
}

/** Gets font from resources with given id fontResId. */
fun Context.getFont(@FontRes fontResId: Int): Typeface? = ResourcesCompat.getFont(this, fontResId)

/**
 * Hide the keyboard dialog.
 * @param view of the text field that had focus.
 * Can be found through activity.currentFocus.
 */
fun Context.hideKeyboard(view: View) {
    val imm: InputMethodManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The token comes from the view, so the view must be attached to a window for the keyboard to
    // hide.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Open keyboard dialog */
fun Context.showKeyboard() {
    val imm: InputMethodManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This toggles, so it hides the keyboard if it is already showing.
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

/** Gets related string from resources via argument */
fun Context.getStringIdentifier(key : String, defaultValue : String): String{
    // getIdentifier returns 0 when this app's package has no string resource named key, so a
    // missing key yields defaultValue.
    val resId = resources.getIdentifier(key, "string", packageName)
    return if (resId != 0) resources.getString(resId) else defaultValue
}

fun Context.getDrawableFromResources(@DrawableRes drawableRes: Int) = ContextCompat.getDrawable(this, drawableRes)
