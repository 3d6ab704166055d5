/*
 * Runs a reservation request (open vehicle or quick rental) inside a full-screen dialog that stays
 * hidden until the server asks for a second factor. It then shows itself, reads the code from an
 * SMS through the SMS User Consent flow or lets the user type it, and sends the same request again
 * with that code. onCreateView starts SMS listening, registers the view model's receiver, wires
 * the LiveData observers and only then issues the first request. The state stream decides the
 * outcome: success or error calls the caller's callback and dismisses, an invalid code marks the
 * code field, and the two-factor state reveals the dialog and starts the resend timer.
 */
package com.sysarel.businesscomponents.twofactorauth

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.twofactorauth.TwoFactorAuthInjector
import com.sysarel.businesscomponents.extension.millisecondsToMinuteSeconds
import com.sysarel.businesscomponents.extension.numberfyInARow
import com.sysarel.businesscomponents.util.FleetFormat
import com.sysarel.customcomponents.extension.formatFleetPattern
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showKeyboard
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.fleetapi.model.base.BaseResponse
import kotlinx.android.synthetic.main.dialog_two_factor_authentication.view.*

class TwoFactorAuthSmsDialog(
  private val phoneNumber: String = "",
  internal val reservationType: ReservationType = ReservationType.QuickRental(ReservationRequestBody())
) : AppCompatDialogFragment() {

  companion object {
    /**
     * Request code for the consent activity started from receiverLiveData; onActivityResult
     * matches on it to read the SMS text.
     */
    private const val SMS_CONSENT_REQUEST = 2
    /**
     * Marker placed around the phone number and the timer interval so that formatFleetPattern can
     * style that part of the text.
     */
    private const val BOLD_TAG = "*"
    /**
     * Placeholders inside string resources, replaced with runtime text before formatting.
     */
    private const val REPLACEMENT_INTERVAL_TAG = "[INTERVAL]"
    private const val REPLACEMENT_SMS_TAG = "[SMS]"
  }

  // Each subtype carries the request body that is sent. lastDigitTyped writes the typed code into
  // that same object, so the retry reuses it.
  sealed class ReservationType(open val request: ReservationRequestBody) {
    data class OpenVehicle(
      val reservationId: Long,
      val userId: Long,
      override val request: ReservationRequestBody
    ) : ReservationType(request)

    data class QuickRental(
      override val request: ReservationRequestBody
    ) : ReservationType(request)
  }

  // Assigned only in onCreateView; onActivityResult and the dialog's back handling read it, so
  // they depend on the view having been created first.
  private lateinit var dialogView: View

  internal val viewModel: TwoFactorAuthSmsViewModel by viewModels {
    TwoFactorAuthInjector.component.twoFactorAuthSmsVMFactory
  }

  // No-op defaults; only openVehicle replaces them, so a dialog shown any other way reports no
  // outcome.
  internal var success: (Reservation) -> Unit = {}
  internal var failure: (FleetError) -> Unit = {}
  var onCancel: () -> Unit = {}

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      SMS_CONSENT_REQUEST -> {
        // A declined consent or missing data pastes nothing, and the user can still type the code.
        if (resultCode == Activity.RESULT_OK && data != null) {
          // Get SMS message content
          val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)

          //Return the received code if it is number on a row
          val codeSMS = message?.numberfyInARow(dialogView.otpView.numberOfElements)
          // The code is extracted at the length of the code field; if numberfyInARow returns null,
          // the field is left unchanged.
          codeSMS?.let {
            dialogView.otpView.pasteToEditText(it)
          }
        }
      }
    }
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Pairs with the registerReceiver call in onCreateView, so the receiver is released on each
    // dismissal.
    requireActivity().unregisterReceiver(viewModel.smsReceiver)
    // A rotation ends this dialog, and the one recreated in its place closes, so the step is
    // cancelled for the caller.
    if (requireActivity().isChangingConfigurations) onCancel.invoke()
  }

  fun openVehicle(
    fragmentManager: FragmentManager,
    success: (Reservation) -> Unit,
    failure: (FleetError) -> Unit
  ) {
    this.success = success
    this.failure = failure
    // Shown with no tag; the callbacks must be set before showing, since the observers call them.
    show(fragmentManager, null)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    dialogView = requireActivity().layoutInflater
      .inflate(R.layout.dialog_two_factor_authentication, container, false)

    requireDialog().window?.attributes?.windowAnimations = R.style.DialogAnimation

    // Keep the dialog hidden until the two-factor step is reached
    requireDialog().window?.decorView?.hide()

    // Handle if the dialog is canceled
    requireDialog().setOnCancelListener { onCancel.invoke() }

    //Start listening now for the confirmation message.
    SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null)

    // Start listening for received SMS
    requireActivity().registerReceiver(
      viewModel.smsReceiver,
      IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
      SmsRetriever.SEND_PERMISSION,
      null
    )

    setupView()
    setupViewModel()

    // The first request starts here, after the SMS receiver and the observers are in place, so any
    // later SMS or state change has a listener. A dialog that the fragment manager recreates after a
    // rotation or a process restore has lost its caller's callbacks, so it closes instead.
    if (savedInstanceState == null) requestReservationOpenVehicle() else dismiss()

    return dialogView
  }

  // Called once from onCreateView and again each time the last digit is typed. Quick rental sends
  // only the request body, with no user or reservation id.
  internal fun requestReservationOpenVehicle() {
    when (val reservation = reservationType) {
      is ReservationType.OpenVehicle -> viewModel.openVehicle(
        reservation.userId,
        reservation.reservationId,
        reservation.request
      )
      is ReservationType.QuickRental -> viewModel.quickRental(reservation.request)
    }
  }

  private fun setupViewModel() {
    viewModel.receiverLiveData.observe(this, Observer { intent ->
      // Start activity to show consent dialog to user
      startActivityForResult(intent, SMS_CONSENT_REQUEST)
    })

    viewModel.stateLiveData.observe(this, Observer { state ->
      when (state) {
        is TwoFactorAuthSmsViewModel.State.Success -> {
          // When otp is true, the success follows an entered code. The confirmation is shown
          // first, and the callback and dismissal wait for delayLiveData so the user can see it.
          when (state.otp) {
            true -> {
              // Show correct response in the view
              requireView().otpView.setResponse(true)
              // Delay to show the correct response in the view
              viewModel.delay()
              // This observer is added at the moment the success arrives, so it only reacts to the
              // delay that was just started.
              viewModel.delayLiveData.observe(this, Observer {
                success.invoke(state.response)
                dismiss()
              })
            }
            false -> {
              success.invoke(state.response)
              dismiss()
            }
          }
        }
        is TwoFactorAuthSmsViewModel.State.Error -> {
          failure.invoke(state.response)
          dismiss()
        }
        is TwoFactorAuthSmsViewModel.State.InvalidCode -> {
          // The dialog stays open: the field shows the fail text and the keyboard reopens for
          // another attempt.
          requireView().otpView.setResponse(false)
          requireActivity().showKeyboard()
        }
        is TwoFactorAuthSmsViewModel.State.TwoFactorAuth -> {
          // Reveals the window that onCreateView hid; until this state arrives the whole request
          // runs invisibly.
          requireDialog().window?.decorView?.show()
          //Start the resend timer
          viewModel.startTimer()
        }
      }
    })

    // Result of requesting a new code. Banners are anchored to the dialog's own content view so
    // that they appear inside the dialog.
    viewModel.requestCodeLiveData.observe(this, Observer<Resource<BaseResponse<Unit>>> { resource ->
      resource.handleStatus(
        onSuccess = {
          requireActivity().showNotificationBanner(
            anchorView = requireDialog().window?.decorView
              ?.findViewById<ViewGroup>(android.R.id.content) as ViewGroup,
            title = getString(R.string.notification_banner_success_title),
            message = getString(R.string.notification_banner_success_subtitle)
          )
        },
        onError = { response ->
          val errorMessage = ErrorHandler.handleResponse(response ?: Any(),
            getString(R.string.error_message_network_unknown))

          requireActivity().showNotificationBanner(
            anchorView = requireDialog().window?.decorView
              ?.findViewById<ViewGroup>(android.R.id.content) as ViewGroup,
            title = errorMessage.error ?: getString(R.string.generic_error_title),
            message = errorMessage.message,
            type = FleetBanner.BannerType.Error
          )
        }
      )
    })

    // While loading, the resource carries the remaining milliseconds; success means the countdown
    // has ended and the text becomes a resend action.
    viewModel.timerLiveData.observe(this, Observer<Resource<Long>> { resource ->
      resource.handleStatus(
        onSuccess = {
          requireView().sendNewCodeText.apply {
            text = getString(R.string.two_factor_authentication_no_code).formatFleetPattern()
            // Only OpenVehicle has a reservation id to resend for. For QuickRental a tap only
            // resets the field's title to neutral.
            setOnClickListener {
              (reservationType as? ReservationType.OpenVehicle)?.let {
                viewModel.requestNewCode(it.reservationId)
              }
              requireView().otpView.setNeutralTitle()
            }
          }
        },
        onLoading = { timeLeftInMS ->
          //Show the remaining time until a new code can be requested
          requireView().sendNewCodeText.show()
          requireView().sendNewCodeText.apply {
            val boldInterval = timeLeftInMS?.let { time -> time.millisecondsToMinuteSeconds() }
            requireView().sendNewCodeText.text =
              getString(R.string.two_factor_authentication_resend_code_timer_label)
                .replace(REPLACEMENT_INTERVAL_TAG, "$BOLD_TAG$boldInterval$BOLD_TAG")
                .formatFleetPattern()

            // Replaces any earlier resend listener, so taps do nothing while the countdown runs.
            requireView().sendNewCodeText.setOnClickListener { /* Do nothing */ }
          }
        }
      )
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The style is set before super.onCreate, so the theme that onCreateDialog reads is already in
    // place.
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
    super.onCreate(savedInstanceState)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The system back press is routed through the back button, so it follows the same
    // onCancel-then-dismiss path.
    return object : Dialog(requireContext(), theme) {
      override fun onBackPressed() {
        (dialogView.backButton)?.performClick()
      }
    }
  }

  private fun setupView() {
    //Set the texts shown for confirmed, invalid and neutral states
    dialogView.otpView.run {
      successText = getString(R.string.two_factor_authentication_code_confirmed)
      failText = getString(R.string.two_factor_authentication_invalid_code)
      neutralText = getString(R.string.two_factor_authentication_enter_code_label)
      // Typing the last digit sends the reservation request again, now with the typed code.
      lastDigitTyped = {
        reservationType.request.otp = getText()
        requestReservationOpenVehicle()
      }
    }

    dialogView.titleText.text = getString(R.string.two_factor_authentication_title)

    // The back button may be absent from the layout, hence the safe call; without it, back presses
    // do nothing.
    dialogView.backButton?.setOnClickListener {
      onCancel.invoke()
      dismiss()
    }

    // Stays hidden until the first timer tick shows it, after the two-factor state starts the
    // timer.
    dialogView.sendNewCodeText.hide()

    // The [SMS] placeholder becomes the formatted phone number wrapped in the marker, so that part
    // is styled by formatFleetPattern.
    val descriptionSMSText =
      resources.getString(R.string.two_factor_authentication_description_sms).replace(
        REPLACEMENT_SMS_TAG,
        "$BOLD_TAG${FleetFormat.formatPhoneNumber(phoneNumber)}$BOLD_TAG"
      )

    dialogView.descriptionText.text = descriptionSMSText.formatFleetPattern()
  }
}
