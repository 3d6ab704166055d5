/*
 * Shows a support dialog whose options come from a comma-separated config string, filtered by
 * feature flags and non-empty resources. The chosen option is sent to a phone call, a mail
 * chooser, a help web panel or a damage report panel. Dependencies are injected in init, before
 * any lazy property can be read. User, activity and location are lazy, so each is read once on
 * first access and kept for the life of this handler. Every click is tracked with the resolved
 * code, or null, before it is handled.
 */
package app.view

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import app.ActivityAccessor
import app.R
import app.api.ApiAdapter
import app.features.CallFeature
import app.global.CurrentUserViewModel
import app.global.LocationDataProvider
import app.global.TextProvider
import app.handler.DamageReportHandler
import app.injection.ApplicationModule
import app.model.Location
import app.model.UserAccount
import app.panelview.PanelControllerDamageReport
import app.panelview.PanelControllerWeb
import app.panelview.PanelFragment
import app.tracking.TrackingManager
import com.sysarel.customcomponents.dialog.ActionDialog
import com.sysarel.customcomponents.extension.colorRes
import javax.inject.Inject

class SupportPromptHandler {
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var activityAccessor: ActivityAccessor

    @Inject
    lateinit var callFeature: CallFeature

    @Inject
    lateinit var currentUserViewModel: CurrentUserViewModel

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var locationDataProvider: LocationDataProvider

    @Inject
    lateinit var api: ApiAdapter

    @Inject
    lateinit var textProvider: TextProvider

    private lateinit var dialog: ActionDialog

    /**
     * Once read, later changes to the current user are not seen; getActionList reads it during
     * show(), so the user is fixed from the first dialog on.
     */
    private val user: UserAccount? by lazy { currentUserViewModel.currentUser }
    private val activity: AppCompatActivity? by lazy { activityAccessor.currentActivity }
    /**
     * Reads the lazy user first, so a null user is passed through to the provider as is.
     */
    private val userLocation: Location? by lazy { locationDataProvider.getUserLocation(user) }

    init {
        // Must run before any lateinit field or lazy property is touched, or reading them throws
        // UninitializedPropertyAccessException.
        ApplicationModule.getComponent().inject(this)
    }

    fun show() {
        // Local copy allows a smart cast, which a delegated property does not; with no current
        // activity the method does nothing.
        val activity = activity
        if (null != activity) {
            val actions = getActionList()
            // A new dialog replaces the field on each call to show().
            dialog = ActionDialog(context.getString(R.string.support_alert_info),
                context.getString(R.string.support_alert_button_dismiss),
                context.colorRes(R.color.foreground_primary),
                context.colorRes(R.color.primary),
                actions
            )

            dialog.onItemClick = { model ->
                val action = SupportAction.resolve(model)
                trackingManager.trackUiContactSupport(action?.code)
                when (action) {
                    SupportAction.HOTLINE ->
                        callFeature.callServiceHotline()

                    SupportAction.MAIL ->
                        sendSupportMail()

                    SupportAction.FAQ -> {
                        val destination = PanelControllerWeb.Destination.HELP
                        val controller = PanelControllerWeb(destination)
                        PanelFragment.EventShow(controller).post()
                    }

                    SupportAction.DAMAGE_REPORT -> {
                        // Local copy for a smart cast; with no user nothing opens.
                        val user = this.user
                        if (null != user) {
                            val vehicle = api.getSelectedVehicle()
                            val damageReportHandler = DamageReportHandler(vehicle, user)
                            val panel = PanelControllerDamageReport(damageReportHandler)
                            PanelFragment.EventShow(panel).post()
                        }
                    }

                    else -> {
                        // do nothing
                    }
                }
            }
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }

    private fun getActionList(): List<Pair<String, String>> {
        // The config order is kept. For example, "Hotline,Mail,Faq" with an empty hotline number
        // gives Mail then Faq. Unknown codes pass the filter and map to an empty pair.
        val actions = context.getString(R.string.config_support_alert_actions).split(",")
            .filter { currentString ->
                when(currentString){
                    // Needs the feature flag, a signed-in user and a selected vehicle, all at
                    // once.
                    SupportAction.DAMAGE_REPORT.code ->
                        ((context.resources.getBoolean(R.bool.feature_damage_report) && user != null &&api.getSelectedVehicle() != null))

                    SupportAction.HOTLINE.code ->
                        context.getString(R.string.tel_service_hotline).isNotEmpty()

                    SupportAction.MAIL.code ->
                        context.getString(R.string.service_mail).isNotEmpty()

                    else -> true
                }
            }
            .map { code ->
                when (code) {
                    SupportAction.DAMAGE_REPORT.code -> Pair(SupportAction.DAMAGE_REPORT.code, context.getString(R.string.support_alert_button_damage_report))
                    SupportAction.HOTLINE.code -> Pair(SupportAction.HOTLINE.code, context.getString(R.string.support_alert_button_call))
                    SupportAction.MAIL.code -> Pair(SupportAction.MAIL.code, context.getString(R.string.support_alert_button_mail))
                    SupportAction.FAQ.code -> Pair(SupportAction.FAQ.code, context.getString(R.string.support_alert_button_faq))
                    else -> Pair("", "")
                }
            }
        return actions
    }

    /**
     * Uses the user's location's support mail only when the user, the location and that mail are
     * all present and non-empty; every other path falls back to R.string.service_mail.
     */
    private fun getSupportMail(): String {
        val user = user
        return if (user != null) {
            val location = userLocation
            if (null != location) {
                val customLocationSupportMail = location!!.supportMail
                if (!customLocationSupportMail.isNullOrEmpty()) {
                    customLocationSupportMail
                } else context.resources.getString(R.string.service_mail)
            } else context.resources.getString(R.string.service_mail)
        } else context.resources.getString(R.string.service_mail)
    }

    private fun sendSupportMail() {
        // Reads the accessor again here rather than the lazily cached activity.
        val activity = activityAccessor.currentActivity
        if (null != activity) {
            // The "message/rfc822" type targets the chooser at mail apps; the body uses the
            // registered or unregistered template depending on whether a user is present.
            ShareCompat.IntentBuilder.from(activity)
                .setType("message/rfc822")
                .addEmailTo(getSupportMail())
                .setSubject(textProvider.getStr(R.string.support_mail_predefined_subject))
                .setText(
                    textProvider.get(
                        if (null != user) R.string.support_mail_predefined_body_registered else R.string.support_mail_predefined_body_unregistered
                    ).setUser(user).setDeviceSpecifications().toString()
                ).startChooser()
        }
    }

    companion object {
        private const val TAG = "SUPPORT_DIALOG_TAG"
    }

    enum class SupportAction(val code: String) {
        HOTLINE("Hotline"),
        MAIL("Mail"),
        FAQ("Faq"),
        DAMAGE_REPORT("DamageReport");

        companion object {
            fun resolve(code: String?): SupportAction? {
                // Exact, case-sensitive match on code; a null or unknown code yields null.
                return values().firstOrNull { action -> code == action.code }
            }
        }
    }
}
