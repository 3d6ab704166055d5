/*
 * Builds a StatefulObject by inflating the shared stateful layout into the given ViewGroup, then
 * looking up its loading, empty and error views, applying the caller's empty and error texts, and
 * pairing them with an optional content view.
 */
package com.sysarel.businesscomponents.stateful

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

import com.sysarel.businesscomponents.R

object StatefulFactory {

    fun getStateful(
        viewGroup: ViewGroup,
        contentView: View? = null,
        @StringRes emptyStringRes: Int = R.string.component_default_empty_message,
        @StringRes errorStringRes: Int = R.string.component_error_message
    ): StatefulObject {
        View.inflate(viewGroup.context, R.layout.standard_stateful_view, viewGroup)
        val loadingLayout: ProgressBar = viewGroup.findViewById(R.id.standardLoadingLayout)
        val emptyLayout: TextView = viewGroup.findViewById<TextView>(R.id.standardEmptyLayout).apply {
            setText(emptyStringRes)
        }
        val errorLayout: View = viewGroup.findViewById(R.id.standardErrorLayout)
        // The empty layout is itself the TextView, while the error text goes into a TextView
        // nested inside the error layout.
        errorLayout.findViewById<TextView>(R.id.loadErrorMessage).setText(errorStringRes)
        return StatefulObject(contentView, loadingLayout, errorLayout, emptyLayout)
    }
}
