/*
 * Reads and clears the light status bar flag on a window's decor view.
 */
package com.sysarel.customcomponents.extension

import android.view.View
import android.view.Window

fun Window.clearLightStatusBar() {
  // Clears only the light status bar bit, keeping every other flag.
  decorView.systemUiVisibility =
    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}

fun Window.isLightStatusBar(): Boolean {
  return decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
}
