package com.sysarel.customcomponents.panel

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.switchbutton.FleetSwitchButton

/**
 * Settings row: a title with a [FleetSwitchButton] beside it and an info text below.
 */
class SettingsItemView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.settings_item_view, this)
    }

    fun initView(@StringRes title: Int, @StringRes info: Int) {
        findViewById<TextView>(R.id.settingsItemTitle).setText(title)
        findViewById<TextView>(R.id.settingsItemInfo).setText(info)
    }

    /**
     * Called with the new state on every change, including one made by [setChecked].
     */
    fun setToggleListener(listener: (Boolean) -> Unit) {
        findViewById<FleetSwitchButton>(R.id.settingsItemSwitch)
            .setOnCheckedChangeListener { _, isChecked -> listener(isChecked) }
    }

    fun setChecked(checked: Boolean) {
        findViewById<FleetSwitchButton>(R.id.settingsItemSwitch).isChecked = checked
    }
}
