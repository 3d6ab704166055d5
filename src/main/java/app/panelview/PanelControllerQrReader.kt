package app.panelview

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import app.MainActivity
import app.R
import app.cardview.CardFragment
import app.controller.vehicle.VehicleController
import app.injection.ApplicationModule
import app.topbar.TopBarView
import app.tracking.TraceableScreen
import app.util.Util
import app.util.camera.CameraX
import app.vehicle.VehicleBase
import app.vehicle.dto.VehicleDTO

import com.sysarel.businesscomponents.extension.qrCodeValidation
import com.sysarel.customcomponents.button.FleetButton
import com.sysarel.customcomponents.dialog.PictureDialog
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.util.CameraCutOut

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import timber.log.Timber

/**
 * Full-screen panel that turns a scanned QR code or a typed vehicle number into a vehicle lookup,
 * then posts events that close the panel and show the vehicle card, or shows an error alert.
 */
class PanelControllerQrReader : PanelController() {

    /**
     * Injected in init; gotoCar uses it to fetch the vehicle by id.
     */
    @Inject
    lateinit var vehicleController: VehicleController
    /**
     * Injected application context, used for every string and drawable lookup here.
     */
    @Inject
    lateinit var context: Context

    /**
     * Null when the root view is not a ConstraintLayout; every view call below is then skipped
     * through the safe calls.
     */
    private val mainView: ConstraintLayout? by lazy { rootView as? ConstraintLayout }
    private val fragmentActivity: FragmentActivity? by lazy { mainView?.activity }

    /**
     * Mirrors what was last passed to enableTorch, so the torch button can toggle it.
     */
    private var isTorchEnabled: Boolean = false
    /**
     * Once set, further available vehicles no longer post the close and show events for this panel
     * instance.
     */
    private var isOpeningVehicle: Boolean = false
    /**
     * Starts as NONE so that the first setInputMode(SCAN) in onCreate is not dropped by that
     * method's equality guard.
     */
    private var inputMode: InputMode = InputMode.NONE
    private var cameraX: CameraX? = null
    /**
     * Holds the keyboard subscription and every vehicle fetch, so onDestroy can dispose them
     * together.
     */
    private var disposables = CompositeDisposable()
    /**
     * Blocks new barcodes while one is being handled; it is reset when an error alert is dismissed
     * or when a vehicle is opened.
     */
    private var isProcessingQRCode: Boolean = false

    /**
     * Injection runs at construction, so both lateinit fields are set before onCreate reads them.
     */
    init {
        useButterKnife = false
        ApplicationModule.getComponent().inject(this)
    }

    override fun getLayoutRes(): Int = R.layout.panel_content_qr_reader
    override fun getDisplayMode(): DisplayMode = DisplayMode.FULL_VIEW

    override fun onCreate() {
        super.onCreate()

        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.QR_READER)

        setupToolbar()

        // The camera exists only if the preview view is found; otherwise cameraX stays null and
        // the torch and barcode hooks do nothing.
        mainView?.findViewById<PreviewView>(R.id.qrReaderPreview)?.let { previewView ->
            cameraX = CameraX(
                previewView.activity,
                previewView,
                CameraX.UseCase.SCAN
            )

            // Clearing focus from the input fires its focus listener, which switches back to SCAN.
            previewView.setOnClickListener {
                mainView?.findViewById<View>(R.id.qrReaderInputVehicle)?.clearFocus()
            }
        }

        // Barcodes go through processBarcode, which ignores them while one is still being handled.
        cameraX?.onBarcode = { barcode ->
            processBarcode(barcode)
        }

        setInputMode(InputMode.SCAN)
        // Focus on the input and keyboard visibility both set the mode, so either can trigger the
        // switch.
        mainView?.findViewById<PanelWidgetInput>(R.id.qrReaderInputVehicle)?.let { vehicleInput ->
            vehicleInput.setOnFocusChangeListener { _, hasFocus ->
                setInputMode(
                    if (hasFocus) {
                        InputMode.MANUAL
                    } else {
                        InputMode.SCAN
                    }
                )
            }
            vehicleInput.mode = PanelWidgetInput.InputMode.NUMBER_QR
            vehicleInput.icon = R.drawable.icon_action_search_primary
            vehicleInput.placeholder = 0
        }

        // Applies the initial false state so the torch icon and background match the camera.
        enableTorch(isTorchEnabled)
        mainView?.findViewById<ImageView>(R.id.qrReaderButtonTorch)?.setOnClickListener {
            enableTorch(!isTorchEnabled)
        }

        // The help dialog needs a FragmentActivity for its fragment manager; without one, a
        // generic error alert is shown instead.
        mainView?.findViewById<TextView>(R.id.qrReaderButtonInfo)?.setOnClickListener {
            val activity = fragmentActivity
            if (activity != null) {
                PictureDialog().apply {
                    image = this@PanelControllerQrReader.context.getDrawableFromResources(R.drawable.image_qr_info)
                    buttonText = this@PanelControllerQrReader.context.getString(R.string.qr_reader_help_button_dismiss)
                    show(activity.supportFragmentManager, null)
                }
            } else {
                showMessage(R.string.error_message_unexpected)
            }
        }

        // The button has two roles: in SCAN it only switches to MANUAL, and in MANUAL it submits
        // the typed number.
        mainView?.findViewById<FleetButton>(R.id.qrReaderButtonManual)?.setOnClickListener {
            if (inputMode == InputMode.MANUAL) {
                try {
                    val carId: Int? = (mainView?.findViewById<View>(R.id.qrReaderInputVehicle) as PanelWidgetInput).run {
                        val rawInput: String = input
                        // Longer input could not fit into an Int
                        if (rawInput.length < Int.MAX_VALUE.toString().length)
                            // Int.MAX_VALUE has 10 digits, so up to 9 characters are parsed;
                            // "123456789" gives 123456789, while "2147483647" gives null and the
                            // too-long alert.
                            rawInput.toInt()
                        else null
                    }
                    if (carId != null) {
                        gotoCar(carId)
                    } else {
                        mainView?.let { view ->
                            view.showAlert(
                                context.getString(R.string.default_error_title),
                                context.getString(R.string.qr_reader_alert_input_too_long),
                                context.getString(R.string.default_alert_button_continue) to { _: DialogInterface -> }
                            )
                        }
                    }
                } catch (e: NumberFormatException) {
                    // Input that is short enough but not a number, such as "12a", ends here and is
                    // only logged.
                    Timber.e(e)
                }
            } else {
                setInputMode(InputMode.MANUAL)
            }
        }

        // The keyboard appearing gives MANUAL and any other event gives SCAN; the subscription is
        // disposed in onDestroy.
        disposables.add(MainActivity.KEYBOARD_VISIBILITY.subscribe { keyboardEvent ->
            setInputMode(
                if (keyboardEvent == MainActivity.KeyboardEventType.APPEARED) {
                    InputMode.MANUAL
                } else {
                    InputMode.SCAN
                }
            )
        })
    }

    /**
     * Entry point for camera barcodes; the flag is set before any alert or fetch so that repeated
     * scans of the same code are dropped.
     */
    private fun processBarcode(barcode: String?) {
        if (isProcessingQRCode) {
            return
        }

        isProcessingQRCode = true
        if (barcode.isNullOrEmpty()) {
            showMessage(R.string.error_message_wrong_qr_code)
        } else {
            // The scheme gets a colon, so a barcode "<scheme>:123" gives carId "123". Any other
            // barcode goes through qrCodeValidation, whose "<scheme>:<token>" loses the scheme the
            // same way; a null result becomes "", which shows the wrong-code alert.
            val scheme = "${context.getString(R.string.url_home_page_scheme)}:"
            val carId = if (!barcode.startsWith(scheme)) {
                barcode.qrCodeValidation(
                    scheme,
                    context.getString(R.string.blueduck_url_scheme),
                    context.getString(R.string.blueduck_qr_code_url)
                )?.removePrefix(scheme) ?: ""
            } else {
                barcode.substring(scheme.length)
            }

            // toInt throws for non-digits or values above Int.MAX_VALUE, for example "abc" or
            // "9999999999"; both cases show the wrong-code alert.
            if (carId.isNotEmpty()) {
                try {
                    gotoCar(carId.toInt())
                } catch (e: Exception) {
                    showMessage(R.string.error_message_wrong_qr_code)
                }
            } else {
                showMessage(R.string.error_message_wrong_qr_code)
            }
        }
    }

    /**
     * clear disposes the keyboard subscription and any pending fetch, so no callback reaches the
     * views after the panel is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        disposables.clear()
    }

    /**
     * In MANUAL, back only returns to SCAN and reports the event as handled; in any other mode the
     * base class decides.
     */
    override fun onBack(): Boolean {
        val handled = if (inputMode == InputMode.MANUAL) {
            setInputMode(InputMode.SCAN)
            true
        } else {
            super.onBack()
        }

        return handled
    }

    private fun setupToolbar() {
        panelTopbar.setLogoEnabled(true)
        panelTopbar.setTopbarButtonsClickable(true)
        panelTopbar.setBarStyle(TopBarView.BarStyle.SECONDARY)
        panelTopbar.setButtonLeft(TopBarView.ButtonType.BACK)
        panelTopbar.setButtonRight(TopBarView.ButtonType.NONE)
    }

    /**
     * Stores the state, forwards it to the camera when one exists, and swaps the button icon and
     * background between their filled and rimmed forms.
     */
    private fun enableTorch(enabled: Boolean) {
        isTorchEnabled = enabled
        cameraX?.isTorchEnabled = enabled
        if (enabled) {
            mainView?.findViewById<ImageView>(R.id.qrReaderButtonTorchBackground)
                ?.setBackgroundResource(R.drawable.background_button_circle_full)
            mainView?.findViewById<ImageView>(R.id.qrReaderButtonTorch)
                ?.setImageResource(R.drawable.icon_action_camera_torch_on_secondary)
        } else {
            mainView?.findViewById<ImageView>(R.id.qrReaderButtonTorchBackground)
                ?.setBackgroundResource(R.drawable.background_button_circle_rim)
            mainView?.findViewById<ImageView>(R.id.qrReaderButtonTorch)
                ?.setImageResource(R.drawable.icon_action_camera_torch_off_secondary)
        }
    }

    /**
     * Focus, keyboard and button events can all request the same mode; the early return keeps a
     * repeated request from redoing the view changes.
     */
    private fun setInputMode(mode: InputMode) {
        if (mode == inputMode) return

        // The mode is stored before requestFocus below, so the focus listener's own MANUAL request
        // hits the guard and returns.
        inputMode = mode

        when (inputMode) {
            InputMode.MANUAL -> {
                mainView?.run {
                    findViewById<CameraCutOut>(R.id.qrReaderCutOut)?.hide()
                    findViewById<TextView>(R.id.qrReaderButtonInfo)?.hide()
                    findViewById<TextView>(R.id.qrReaderInfoManual)?.show()
                    findViewById<View>(R.id.qrReaderInputVehicle)?.requestFocus()
                    findViewById<FleetButton>(R.id.qrReaderButtonManual)?.text =
                        context.getString(R.string.qr_reader_manual_input_button_enter)

                    // Showing the keyboard can emit APPEARED, which maps to MANUAL and is then
                    // ignored by the guard.
                    Util.showKeyboard(fragmentActivity, this)
                }
            }
            else -> {
                mainView?.run {
                    findViewById<CameraCutOut>(R.id.qrReaderCutOut)?.show()
                    findViewById<TextView>(R.id.qrReaderButtonInfo)?.show()
                    findViewById<TextView>(R.id.qrReaderInfoManual)?.hide()
                    findViewById<FleetButton>(R.id.qrReaderButtonManual)?.text =
                        context.getString(R.string.qr_reader_button_manual_input)

                    // Hiding the keyboard can emit an event that maps to SCAN, which the guard
                    // likewise ignores.
                    Util.hideKeyboard(fragmentActivity, this)
                }
            }
        }
    }

    /**
     * Shows the loader and fetches the vehicle with the id widened to Long; a success goes to
     * handleVehicleFetch and an error is logged and then shown as car-not-found.
     */
    private fun gotoCar(carId: Int) {
        setLoadingIndicatorEnabled(true)

        disposables.add(
            vehicleController.getVehicleById(carId.toLong())
                .subscribe(
                    { vehicleBase -> handleVehicleFetch(vehicleBase) },
                    { it ->
                        Timber.e(it)
                        handleVehicleFetchError()
                    }
                )
        )
    }

    private fun setLoadingIndicatorEnabled(enabled: Boolean) {
        mainView?.findViewById<ProgressBar>(R.id.qrReaderLoading)?.run {
            if (enabled) {
                show()
            } else {
                hide()
            }
        }
    }

    /**
     * Shared by fetch errors and null vehicles; it shows the alert and hides the loader.
     */
    private fun handleVehicleFetchError() {
        showMessage(R.string.error_message_car_not_found)
        setLoadingIndicatorEnabled(false)
    }

    /**
     * There are three outcomes: a null vehicle gives the not-found alert, an available vehicle
     * closes this panel and opens its card, and anything else shows an alert chosen by reservation
     * state.
     */
    private fun handleVehicleFetch(vehicle: VehicleBase) {
        if (vehicle.isNull()) {
            handleVehicleFetchError()
        } else {
            if (vehicle.isAvailable()) {
                if (!isOpeningVehicle) {
                    isOpeningVehicle = true

                    PanelFragment.EventClose().post()
                    CardFragment.EventShowVehicle(vehicle).post()
                    // This path shows no alert, so the scan flag is reset here instead of on an
                    // alert's dismissal.
                    isProcessingQRCode = false
                }
            } else if (vehicle.reservationState == VehicleDTO.ReservationState.RESERVATION_STATE_NOT_RESERVABLE) {
                showMessage(R.string.error_message_vehicle_not_reservable)
            } else {
                showMessage(R.string.error_message_car_not_available)
            }

            // Hides the loader for all the non-null outcomes, including the ones that open the
            // vehicle.
            setLoadingIndicatorEnabled(false)
        }
    }

    /**
     * Error alert with a single continue button; only dismissing it allows a new barcode to be
     * processed.
     */
    private fun showMessage(@StringRes caption: Int) {
        mainView?.let { view ->
            view.showAlert(
                context.getString(R.string.default_error_title),
                context.getString(caption),
                context.getString(R.string.default_alert_button_continue) to { _: DialogInterface -> isProcessingQRCode = false }
            )
        }
    }

    /**
     * NONE is only the initial value; setInputMode treats it like SCAN through its else branch.
     */
    enum class InputMode {
        NONE,
        SCAN,
        MANUAL
    }
}
