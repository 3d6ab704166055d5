package com.sysarel.customcomponents.extension

import android.app.Activity
import android.view.ViewGroup
import android.view.WindowManager
import com.sysarel.customcomponents.notificationbanner.FleetBanner

/**
 * Adds a FleetBanner notification on the top of the anchorView (the parent container of the screen).
 * @param anchorView the container that Banner will be added. It is the root view of the screen if Activity's context is given.
 * @param title is the title of the FleetBanner, e.g. Permission Error
 * @param message is the body text, e.g. Check your permissions and try again later.
 * @param type is the FleetBanner style, e.g. Success
 * @see [FleetBanner] for more information
 */
fun Activity.showNotificationBanner(
        anchorView: ViewGroup,
        title: String,
        message: String,
        type: FleetBanner.BannerType = FleetBanner.BannerType.Success
) : FleetBanner {
    // Banners shown through this helper always stay for 5000 ms; callers choose only title,
    // message and type.
    val fleetBanner = FleetBanner(
            activity = this,
            anchorView = anchorView,
            title = title,
            message = message,
            type = type,
            duration = 5000L
    )
    fleetBanner.show()
    return fleetBanner
}

/**
 *
 * Set Status Bar color using the following logic:
 *
 * Add [flag] to the Window's flags and set
 * the [statusBarColor] of the Window to [color] that was passed.
 *
 */
fun Activity.setStatusBarColor(
        color: Int,
        flag: Int? = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
) {
    // Nothing happens when the activity has no window.
    window?.apply {
        // Passing null adds no flag and only sets the color. The default flag is what lets the
        // window paint the status bar color.
        flag?.let { addFlags(it) }
        statusBarColor = color
    }
}
