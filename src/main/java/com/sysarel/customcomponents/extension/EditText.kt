/*
 * Reads and sets an EditText's text cursor drawable. From API 29 the public textCursorDrawable
 * property is used; below that, reflection reaches the private TextView field mCursorDrawableRes,
 * which holds a drawable resource id rather than a Drawable. Any exception is swallowed, so the
 * setter then leaves the cursor unchanged and the getter returns null.
 */
package com.sysarel.customcomponents.extension

import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Tries to set Cursor Drawables
 * API < 29 uses reflection
 * API >= 29 uses [TextView.setTextCursorDrawable]
 */
fun EditText.setCursorDrawable(@DrawableRes drawableRes: Int) {
    if(Build.VERSION.SDK_INT >= 29)
    textCursorDrawable = this.context.getDrawableFromResources(drawableRes)
    else
    {
        try {
            val cursorDrawableReflectionField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            cursorDrawableReflectionField.isAccessible = true
            // The field takes the raw resource id, so no Drawable is loaded here.
            cursorDrawableReflectionField.set(this, drawableRes)
        } catch (e: Exception) {
            // Suppress
        }
    }
}

fun EditText.getCursorDrawable(): Drawable? {
    var cursorDrawable: Drawable? = null
    try {
        if(Build.VERSION.SDK_INT >= 29)
            cursorDrawable = textCursorDrawable
        else
        {
            val cursorDrawableReflectionField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            cursorDrawableReflectionField.isAccessible = true
            // The stored id is resolved to a new Drawable; a failed cast or lookup lands in the
            // catch and the result stays null.
            cursorDrawable = this.context.getDrawableFromResources(cursorDrawableReflectionField.get(this) as Int)
        }
    } catch (e: Exception) {
        // Suppress
    }
    return cursorDrawable
}
