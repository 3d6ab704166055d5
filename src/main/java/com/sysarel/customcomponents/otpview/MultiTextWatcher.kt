/*
 * Routes the text events of several EditTexts through one TextWatcherWithInstance, tagging each
 * event with the field it came from. registerEditText attaches one listener per field. setCallback
 * may come before or after registration, because the listeners read the callback field only when
 * an event fires. Both methods return this, so calls can be chained.
 */
package com.sysarel.customcomponents.otpview

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * One watcher for many EditTexts: each event goes to the callback together with the EditText it
 * came from. Events before a callback is set are dropped.
 */
class MultiTextWatcher {

    private var callback: TextWatcherWithInstance? = null

    fun setCallback(callback: TextWatcherWithInstance): MultiTextWatcher {
        this.callback = callback
        return this
    }

    /**
     * Registering the same EditText twice adds two listeners, so each of its events reaches the
     * callback twice.
     */
    fun registerEditText(editText: EditText): MultiTextWatcher {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // The callback is read at event time, so a later setCallback redirects the events
                // of every field already registered.
                callback?.beforeTextChanged(editText, s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                callback?.onTextChanged(editText, s, start, before, count)
            }

            override fun afterTextChanged(editable: Editable?) {
                callback?.afterTextChanged(editText, editable)
            }
        })
        return this
    }

    /**
     * Each method mirrors a TextWatcher method with the source EditText added as the first
     * argument.
     */
    interface TextWatcherWithInstance {
        fun beforeTextChanged(view: EditText?, s: CharSequence?, start: Int, count: Int, after: Int)
        fun onTextChanged(view: EditText?, s: CharSequence?, start: Int, before: Int, count: Int)
        fun afterTextChanged(editText: EditText?, editable: Editable?)
    }
}
