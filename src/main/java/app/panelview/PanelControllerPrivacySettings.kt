/*
 * Builds a full-view privacy panel with toggle rows for push notifications and, when configured,
 * analytics. Dependencies are injected at construction, and onCreate then sets up the top bar and
 * appends one SettingsItemView per row to its bound container. Each toggle writes its state to
 * SharedPreferences under a companion key and forwards it to OneSignal or to trackingManager.
 * Stored values are read back as each row's initial checked state.
 */
package app.panelview

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.R
import app.injection.ApplicationModule
import app.topbar.TopBarView
import butterknife.BindView
import com.onesignal.OneSignal
import com.sysarel.customcomponents.panel.SettingsItemView
import javax.inject.Inject

class PanelControllerPrivacySettings : PanelController() {

    /**
     * Keys shared by the toggle listeners and the initial-state reads; both reads default to true
     * when the key is absent.
     */
    companion object {
        const val SHARED_PREFS_PRIVACY_ONESIGNAL_KEY: String = "push_opt_in"
        const val SHARED_PREFS_PRIVACY_ANALYTICS_KEY: String = "analytics_opt_in"
    }

    /**
     * Injection runs during construction, so context and sharedPreferences are filled before
     * onCreate reads them.
     */
    init {
        ApplicationModule.getComponent().inject(this)
    }

    @BindView(R.id.privacy_settings_push)
    lateinit var containerPush: FrameLayout

    @BindView(R.id.privacy_settings_analytics)
    lateinit var containerAnalytics: FrameLayout

    @BindView(R.id.privacy_settings_tracking)
    lateinit var captionTracking: TextView

    @BindView(R.id.privacy_settings_line)
    lateinit var line: View

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun getLayoutRes(): Int = R.layout.panel_content_privacy_settings

    override fun getDisplayMode(): PanelController.DisplayMode {
        return DisplayMode.FULL_VIEW;
    }

    /**
     * The push row is always added. The tracking caption, divider and analytics row appear only if
     * at least one of the two string resources is non-empty, so an empty adjust id with a
     * non-empty flurry key still shows them.
     */
    override fun onCreate() {
        val adjustAppToken = context.resources.getString(R.string.adjust_app_id)
        val flurryApiKey = context.resources.getString(R.string.flurry_api_key)
        setupTopbar()
        setupLabelPush()

        // Only show analytics stuff if at least one is set
        if (!adjustAppToken.isEmpty() || !flurryApiKey.isEmpty()) {
            captionTracking.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            setupLabelAnalytics()
        }
    }

    private fun setupTopbar() {
        panelTopbar.barStyle = TopBarView.BarStyle.PLAIN
        panelTopbar.buttonLeft = TopBarView.ButtonType.BACK
        panelTopbar.buttonRight = TopBarView.ButtonType.NONE
        panelTopbar.setLogoEnabled(false)
    }

    private fun setupLabelPush() {
        containerPush.visibility = View.VISIBLE
        val pushSettingsItem = SettingsItemView(context)
        pushSettingsItem.initView(R.string.privacy_settings_push_notifications_subtitle, R.string.privacy_settings_push_notifications_info)
        // Each change is persisted with apply(), which writes asynchronously, and is passed
        // straight to the OneSignal subscription.
        pushSettingsItem.setToggleListener( {isChecked: Boolean ->
            sharedPreferences.edit().putBoolean(SHARED_PREFS_PRIVACY_ONESIGNAL_KEY, isChecked).apply();
            OneSignal.setSubscription(isChecked);
        })

        // The listener is attached before the initial state is set, so any callback fired by
        // setChecked would only rewrite the value just read. With no stored key, the row starts
        // checked.
        pushSettingsItem.setChecked(sharedPreferences.getBoolean(SHARED_PREFS_PRIVACY_ONESIGNAL_KEY, true));
        containerPush.addView(pushSettingsItem)
    }

    private fun setupLabelAnalytics() {
        containerAnalytics.visibility = View.VISIBLE
        val analyticsSettingsItem = SettingsItemView(context)
        analyticsSettingsItem.initView(R.string.privacy_settings_tracking_analytics_title, R.string.privacy_settings_tracking_analytics_info)
        // One switch drives both trackers, so unchecking it stores false and disables both of
        // them.
        analyticsSettingsItem.setToggleListener ({isChecked: Boolean ->
            sharedPreferences.edit().putBoolean(SHARED_PREFS_PRIVACY_ANALYTICS_KEY, isChecked).apply();
            trackingManager.enableAdjust(isChecked)
            trackingManager.enableFlurry(isChecked)
        })

        // An absent key defaults to checked, as for the push row.
        analyticsSettingsItem.setChecked(sharedPreferences.getBoolean(SHARED_PREFS_PRIVACY_ANALYTICS_KEY, true));
        containerAnalytics.addView(analyticsSettingsItem)
    }
}
