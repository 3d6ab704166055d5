/*
 * Toggles a content view and optional loading, error and empty views so that only the view for the
 * current state is visible. Assigning state runs the matching on* handler and then
 * stateChangedCallback, but only when the value changes. Because state starts at EMPTY, assigning
 * EMPTY first does nothing, and the views keep their inflated visibility until another state is
 * set.
 */
package com.sysarel.businesscomponents.stateful

import android.view.View
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.invisible
import com.sysarel.customcomponents.extension.show
import kotlin.properties.Delegates

open class StatefulObject(
    var contentView: View? = null,
    var loadingLayout: View? = null,
    var errorLayout: View? = null,
    var emptyLayout: View? = null
) {
    var stateChangedCallback: (State) -> Unit = {}
    var state: State by Delegates.observable(State.EMPTY) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            when (newValue) {
                State.OK -> onOk()
                State.EMPTY -> onEmpty()
                State.LOADING -> onLoading()
                State.ERROR -> onError()
            }
            // Runs after the views have been switched, so listeners see the new visibility.
            stateChangedCallback(newValue)
        }
    }

    enum class State {
        OK,
        ERROR,
        EMPTY,
        LOADING
    }

    open fun hideAll() {
        emptyLayout?.hide()
        loadingLayout?.hide()
        errorLayout?.hide()
        contentView?.invisible()
    }

    open fun onOk() {
        hideAll()
        contentView?.show()
    }

    open fun onEmpty() {
        hideAll()
        emptyLayout?.show()
    }

    open fun onLoading() {
        hideAll()
        loadingLayout?.show()
    }

    open fun onError() {
        hideAll()
        errorLayout?.show()
    }
}
