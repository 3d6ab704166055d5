/*
 * Runs an email one-time-code login step as a full-screen dialog driven by
 * TwoFactorAuthEmailViewModel. Callers must use the three-argument show(), which attaches the
 * dialog and registers the only observer of the view model's state. onCreateView hides the window
 * and sends the first login. The observed state then reveals the code-entry screen, reports
 * success, or reports failure and closes. Typing the last digit sends the code, and the resend
 * link calls login again with isNewCodeSent set.
 */
package com.sysarel.businesscomponents.twofactorauth

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.twofactorauth.TwoFactorAuthInjector
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.formatFleetPattern
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.hideKeyboard
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showKeyboard
import com.sysarel.customcomponents.infodialog.InfoDialog
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.model.UserAuth

import kotlinx.android.synthetic.main.dialog_two_factor_authentication.*
import kotlinx.android.synthetic.main.dialog_two_factor_authentication.view.*

class TwoFactorAuthEmailDialog constructor(
    private val email: String = ""
) : DialogFragment(), DialogInterface.OnDismissListener {

    // Scoped to this fragment and built by the injector's factory, so it lives as long as the
    // fragment does.
    private val viewModel: TwoFactorAuthEmailViewModel by viewModels {
        TwoFactorAuthInjector.component.twoFactorAuthEmailVMFactory
    }
    // Called on every exit path, including success: setSuccessUserResponse goes through
    // showDismissDialog(false), which calls this and dismiss() before success(userAuth) runs.
    var cancelCallback: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated against the container without attaching, so the dialog framework adds the view
        // itself.
        val view =
            requireActivity().layoutInflater.inflate(
                R.layout.dialog_two_factor_authentication,
                container,
                false
            )
        // Sets the animation on the dialog's own window, which exists because onCreateDialog has
        // already run by this point.
        requireDialog().window?.attributes?.windowAnimations = R.style.DialogAnimation
        setupBaseView()
        // The first login() is sent without a code. The resulting state decides whether the hidden
        // dialog becomes visible (TwoFactorAuth) or finishes at once (SuccessRegular). A dialog that
        // the fragment manager recreates after a rotation or a process restore has lost its caller's
        // callbacks, so it closes instead.
        if (savedInstanceState == null) viewModel.login() else dismiss()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate, because onCreateDialog builds the Dialog from
        // `theme`, which this call sets.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A rotation ends this dialog, and the one recreated in its place closes, so the login is
        // cancelled for the caller.
        if (requireActivity().isChangingConfigurations) cancelCallback()
    }

    fun show(
        fragmentManager: FragmentManager,
        success: (UserAuth) -> Unit,
        failure: (FleetError) -> Unit
    ) {
        // super.show only commits a transaction, so this observer, owned by this fragment,
        // receives states only after the fragment is started.
        super.show(fragmentManager, "tag")
        viewModel.stateMutableLiveData.observe(this, Observer {
            // Every state turns the resend link back on; setupTypingCallback turns it off while a
            // code is being checked.
            enableSendNewCode()
            when (it) {
                is TwoFactorAuthEmailViewModel.State.Validated -> {
                    // Validated shows the confirmed text and starts the timer. Success is
                    // delivered only when successResponseLiveData emits, and it passes the
                    // response held by this Validated state, not the emitted value.
                    otpView.setResponse(true)
                    viewModel.startTimer()
                    viewModel.successResponseLiveData.observe(this, Observer { _ ->
                        setSuccessUserResponse(success, it.response)
                    })
                }
                is TwoFactorAuthEmailViewModel.State.SuccessRegular -> setSuccessUserResponse(
                    success,
                    it.response
                )
                is TwoFactorAuthEmailViewModel.State.Error -> {
                    // Error marks the code as invalid and reopens the keyboard for another
                    // attempt.
                    otpView.setResponse(false)
                    requireActivity().showKeyboard()
                }
                is TwoFactorAuthEmailViewModel.State.TwoFactorAuth -> setupTwoFactorAuthView()
                is TwoFactorAuthEmailViewModel.State.NewCode -> showNotification()
                is TwoFactorAuthEmailViewModel.State.ErrorNormal -> {
                    // A null error is replaced by a plain Object so ErrorHandler always receives a
                    // value, along with the unknown-network message string.
                    val errorNormal = it.error ?: Object()
                    val errorObject = ErrorHandler.handleResponse(
                        errorNormal,
                        resources.getString(R.string.error_message_network_unknown)
                    )
                    // Failure is reported first. showDismissDialog() then takes its default false
                    // branch, which calls cancelCallback and dismiss, and dismiss is called once
                    // more here.
                    failure(errorObject)
                    showDismissDialog()
                    dismiss()
                }
            }
        })
    }

    private fun setSuccessUserResponse(success: (UserAuth) -> Unit, userAuth: UserAuth) {
        showDismissDialog(false)
        success(userAuth)
    }

    private fun showNotification() {
        val activity = requireActivity()
        // The banner is placed in the dialog's content view, not the activity's, so it draws on
        // top of this full-screen window.
        val container =
            requireDialog().window?.decorView?.findViewById<View>(android.R.id.content) as ViewGroup
        val title = resources.getString(R.string.notification_banner_success_title)
        val description = resources.getString(R.string.notification_banner_success_subtitle)
        val banner =
            FleetBanner(activity, container, title, description, duration = 5000L)
        banner.show()
    }

    private fun setStatusBarColorIfPossible(@ColorInt colorInt: Int?) {
        val window = requireActivity().window
        // The flag goes on the activity window, but the colour goes on the dialog window. A null
        // colour leaves the status bar as it was.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (colorInt != null) {
            requireDialog().window?.statusBarColor = colorInt
        }
    }

    private fun setSendNewCodeTextView() {
        val text = resources.getString(R.string.two_factor_authentication_no_code)
        val finalText = text.formatFleetPattern()
        view?.sendNewCodeText?.text = finalText
        // A transparent highlight stops the link text from tinting when tapped.
        view?.sendNewCodeText?.highlightColor = Color.TRANSPARENT
        view?.sendNewCodeText?.setOnClickListener {
            // The flag is set before login(), so the view model can treat this codeless call as a
            // resend. Its NewCode state shows the banner.
            viewModel.isNewCodeSent = true
            viewModel.login()
            otpView.setNeutralTitle()
        }
        enableSendNewCode()
    }

    // The dialog stays invisible until the two-factor step is actually required.
    private fun setupBaseView() {
        requireDialog().window?.decorView?.hide()
    }

    // Runs on the TwoFactorAuth state and reveals the window that setupBaseView hid. It then fills
    // in the screen and wires its listeners.
    private fun setupTwoFactorAuthView() {
        requireDialog().window?.decorView?.show()
        val color = requireActivity().colorRes(R.color.background_primary)
        dialog?.window?.decorView?.setBackgroundColor(color)
        setStatusBarColorIfPossible(context?.colorRes(R.color.background_primary))
        val toolbarColor = requireActivity().colorRes(R.color.background_primary)
        toolbar.setBackgroundColor(toolbarColor)

        // These are the labels otpView shows for the confirmed, invalid and neutral states.
        requireView().otpView.successText = getString(R.string.two_factor_authentication_code_confirmed)
        requireView().otpView.failText = getString(R.string.two_factor_authentication_invalid_code)
        requireView().otpView.neutralText = getString(R.string.two_factor_authentication_enter_code_label)
        requireView().titleText.text = getString(R.string.two_factor_authentication_title)
        setupTypingCallback()
        setupBackButton()
        setupDescriptionText()
        setSendNewCodeTextView()
    }

    private fun setupBackButton() {
        // The toolbar back button and the system back key (onCreateDialog) both ask for
        // confirmation before leaving.
        requireView().backButton?.setOnClickListener {
            showDismissDialog(true)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                showDismissDialog(true)
            }
        }
    }

    private fun showDismissDialog(showInfoDialog: Boolean = false) {
        // With true, an InfoDialog offers a leave button, which cancels and dismisses, and a
        // second button with no action, which keeps the user here. With false, the dialog cancels
        // and dismisses at once.
        if (showInfoDialog) {
            val alertInfoDialog = InfoDialog(
                titleText = getString(R.string.two_factor_authentication_skip_alert_title),
                descriptionText = getString(R.string.two_factor_authentication_skip_alert_info)
            )
            alertInfoDialog.show(
                childFragmentManager,
                InfoDialog.ActionButton(
                    titleText = getString(R.string.two_factor_authentication_skip_alert_leave)
                ) {
                    cancelCallback()
                    dismiss()
                },
                InfoDialog.ActionButton(
                    titleText = getString(R.string.two_factor_authentication_skip_alert_cancel)
                )
            )
        } else {
            cancelCallback()
            dismiss()
        }
    }

    private fun setupDescriptionText() {
        val descriptionTemplate = resources.getString(R.string.two_factor_authentication_description)
        val descriptionText = descriptionTemplate.replace(EMAIL_TAG, "*$email*")
        requireView().descriptionText.text = descriptionText.formatFleetPattern()
    }

    private fun setupTypingCallback() {
        // Once the last digit is typed, the entered code is sent and lastDigitTyped is set. The
        // resend link is turned off and the keyboard is hidden until the next state arrives.
        requireView().otpView.lastDigitTyped = {
            viewModel.login(otpView.getText())
            viewModel.lastDigitTyped = true

            disableSendNewCode()
            requireView().let { context?.hideKeyboard(it) }
        }
    }

    private fun disableSendNewCode() {
        // Link spans in a TextView respond to taps only while a LinkMovementMethod is set, so
        // clearing it turns them off.
        requireView().sendNewCodeText?.movementMethod = null
    }

    private fun enableSendNewCode() {
        requireView().sendNewCodeText?.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        private const val EMAIL_TAG = "[EMAIL]"
    }
}
