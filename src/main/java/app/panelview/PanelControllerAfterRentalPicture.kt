/*
 * Runs a full-screen camera panel that takes one picture after a rental, for the reservation
 * passed to the constructor. onCreate prepares the window and the overlay views, then creates a
 * CameraX instance in TAKE_IMAGE mode. The take button calls takePicture, which Base64-encodes the
 * image, sends it with CarReservationHandlingRequest and navigates back one second later. If the
 * config flag allows skipping, the close button opens a prompt that cannot be cancelled, and its
 * continue action also navigates back. The shared skipAllowed flag decides whether onBack consumes
 * the back press, and close sets it before posting the back navigation.
 */
package app.panelview

import android.content.Context
import android.os.Handler
import android.util.Base64
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import app.MainActivity
import app.R
import app.communication.requests.CarReservationHandlingRequest
import app.global.TextProvider
import app.injection.ApplicationModule
import app.model.Questionnaire
import app.tracking.TraceableScreen
import app.util.camera.CameraX
import app.view.InfoPrompt
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setStatusBarColor
import com.sysarel.customcomponents.extension.show
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import timber.log.Timber

/**
 * reservationId is used only when the picture is sent in sendAfterRentalPictures.
 */
class PanelControllerAfterRentalPicture(private val reservationId: Long) : PanelController() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var textProvider: TextProvider

    /**
     * Holds the running capture subscription; it stays null when cameraX is null, and takePicture
     * checks for that.
     */
    private var takePictureDisposable: Disposable? = null
    private var cameraX: CameraX? = null

    /**
     * The cast runs on first access and its result is cached, even when it is null. If rootView is
     * missing or is not a ConstraintLayout at that moment, every lookup through getMainView
     * returns null for the rest of this panel's life.
     */
    private val mainViewLazy = lazy {
        rootView as? ConstraintLayout
    }

    /**
     * Set from config in onCreate and forced to true by close. While it is false, onBack consumes
     * the back press.
     */
    private var skipAllowed = false

    /**
     * These three pairs become properties of the single question built below: key
     * isVehicleParkedCorrectly, correctAnswer true and defaultAnswer false.
     */
    private val questionPropertyKey = "key" to "isVehicleParkedCorrectly"
    private val questionPropertyAnswerFalse = "correctAnswer" to true
    private val questionPropertyAnswerTrue = "defaultAnswer" to false

    init {
        useButterKnife = false
        // Injection runs during construction, so context and textProvider are already set when
        // onCreate and the questionnaire getter use them.
        ApplicationModule.getComponent().inject(this)
    }

    /**
     * Rebuilt on every read as {"questions":[{key, correctAnswer, defaultAnswer, questionText}]},
     * with the question text from string resources, then parsed by Questionnaire.fromJSON.
     */
    private val afterRentalPictureQuestionnaire: Questionnaire
        get() {
            val questionnaire = JsonObject()
            val questions = JsonArray()

            val question = JsonObject()
            question.addProperty(questionPropertyKey.first, questionPropertyKey.second)
            question.addProperty(questionPropertyAnswerFalse.first, questionPropertyAnswerFalse.second)
            question.addProperty(questionPropertyAnswerTrue.first, questionPropertyAnswerTrue.second)
            question.addProperty(QUESTION_PROPERTY_TEXT, context.resources.getString(R.string.after_rental_picture_skip_alert_question))
            questions.add(question)

            questionnaire.add(QUESTION_PROPERTY, questions)

            return Questionnaire.fromJSON(questionnaire)
        }

    /// PANEL CONTROLLER LIFECYCLE METHODS ///////////////////////////////////////////////////////////////

    override fun getDisplayMode(): DisplayMode =
            DisplayMode.FULL_SCREEN

    /**
     * Clears the keep-screen-on flag that onCreate set.
     */
    override fun onDestroy() {
        rootView?.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreate() {
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.AFTER_RENTAL_PICTURE)

        // Keeps the screen on during capture, until the panel is destroyed.
        rootView?.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        rootView?.activity?.let { it.setStatusBarColor(it.colorRes(R.color.black)) }

        getPanelTopbar().hide()
        getMainView()?.findViewById<TextView>(R.id.cameraViewTitle)?.show()
        getMainView()?.findViewById<ImageView>(R.id.cameraViewCard)?.show()
        getMainView()?.findViewById<TextView>(R.id.cameraViewCardText)?.show()
        getMainView()?.findViewById<ImageView>(R.id.cameraViewCardImageCheck)?.show()

        skipAllowed = context.resources.getBoolean(R.bool.config_after_rental_picture_allow_skip)

        rootView?.cameraDistance

        // The close button, which leads to the skip prompt, is visible only when skipping is
        // configured.
        getMainView()?.findViewById<ImageView>(R.id.cameraViewButtonClose)?.let { closeButton ->
            if (skipAllowed)
                closeButton.show()
            else
                closeButton.hide()
        }
        // The buttons have no click listeners until this call.
        enableButtons()

        // cameraX stays null when the preview view or the activity is missing. takePicture then
        // only restores the buttons.
        getMainView()?.findViewById<PreviewView>(R.id.viewFinder)?.let { previewView ->
            cameraX = rootView?.activity?.let {
                CameraX(it, previewView, CameraX.UseCase.TAKE_IMAGE)
            }
        }
    }

    /// LAYOUT METHODS ///////////////////////////////////////////////////////////////////////////////////

    private fun showInfoDialog() {
        // Cancel only dismisses the prompt and leaves the camera usable. Continue tracks the skip
        // and navigates back through close before it dismisses the prompt.
        rootView?.activity?.let { activity ->
            InfoPrompt.Builder(
                    activity,
                    R.string.after_rental_picture_skip_alert_title,
                    R.string.after_rental_picture_skip_alert_message
            )
                    .setDialogQuestions(
                            afterRentalPictureQuestionnaire
                    )
                    .setCancelable(false)
                    .setSecondaryAction(R.string.after_rental_picture_skip_alert_button_cancel, InfoPrompt.Listener { infoPrompt -> infoPrompt.dismiss() })
                    .setPrimaryAction(R.string.after_rental_picture_skip_alert_button_continue, InfoPrompt.Listener { infoPrompt ->
                        trackingManager.trackUiAfterRentalPictureSkipped()
                        close()
                        infoPrompt.dismiss()
                    })
                    .create()
                    .show()
        }
    }

    private fun takePicture() {
        // Removing the listeners blocks a second tap while a capture is running. Every outcome
        // below brings them back, except a successful send, which closes the panel instead.
        disableButtons()
        setLoadingIndicatorEnabled(true)
        takePictureDisposable = cameraX
                ?.takeImage(AFTER_PICTURE_FILE_NAME)
                ?.subscribe({
                    // An empty byte array is treated as no picture: nothing is sent, the loading
                    // indicator is hidden and the buttons are enabled again.
                    if (it.isNotEmpty()) sendAfterRentalPictures(it) else { setLoadingIndicatorEnabled(false); enableButtons() }
                    takePictureDisposable?.dispose()
                }) { Timber.e(it); setLoadingIndicatorEnabled(false); enableButtons() }
        // No callback will run in this case, so the loading indicator and the buttons are restored
        // here.
        if (takePictureDisposable == null) {
            setLoadingIndicatorEnabled(false)
            enableButtons()
        }
    }

    private fun enableButtons() {
        // Listeners are attached again on each call, so enabling replaces the null listeners set
        // by disableButtons.
        getMainView()?.findViewById<ImageView>(R.id.cameraViewButtonTake)?.setOnClickListener { takePicture() }
        getMainView()?.findViewById<ImageView>(R.id.cameraViewButtonClose)?.setOnClickListener { showInfoDialog() }
    }

    private fun disableButtons() {
        getMainView()?.findViewById<ImageView>(R.id.cameraViewButtonTake)?.setOnClickListener(null)
        getMainView()?.findViewById<ImageView>(R.id.cameraViewButtonClose)?.setOnClickListener(null)
    }

    /**
     * Setting skipAllowed first makes onBack return false from now on, so back navigation is no
     * longer consumed by this panel.
     */
    private fun close() {
        skipAllowed = true
        MainActivity.EventNavigateBack().post()
    }

    /// CAMERA METHODS ////////////////////////////////////////////////////////////////////////////////

    private fun sendAfterRentalPictures(byteArrayImage: ByteArray) {
        trackingManager.trackUiAfterRentalPictureTaken()
        // A single-element array that holds the image as Base64 with no line breaks.
        val parameters = arrayOf(
                Base64.encodeToString(byteArrayImage, Base64.NO_WRAP)
        )
        CarReservationHandlingRequest().sendAfterRentalPictures(reservationId, parameters)

        // Closes AFTER_PICTURE_TAKEN_DELAY_MS (1000 ms) later. Until then the loading indicator
        // stays shown and the buttons stay without listeners.
        Handler().postDelayed({
            close()
        }, AFTER_PICTURE_TAKEN_DELAY_MS.toLong())
    }

    /// ACCESSORS ////////////////////////////////////////////////////////////////////////////////////////

    private fun setLoadingIndicatorEnabled(isEnabled: Boolean) =
            if (rootView != null)
                /**
                 * The indicator is changed only while the root view exists; otherwise the request is
                 * logged and ignored.
                 */
                rootView?.findViewById<ProgressBar>(R.id.cameraViewProgressBar)?.let { if (isEnabled) it.show() else it.hide() }
            else
                Timber.e("Unable to set loading indicator to enabled: %b; ui not ready!", isEnabled)

    /// PANEL CONTROLLER EVENT METHODS //////////////////////////////////////////////////////////////

    override fun onBack(): Boolean {
        // Returning false lets the back navigation go ahead. Returning true consumes it and sets
        // the status bar back to black.
        return if (skipAllowed) {
            false
        } else {
            rootView?.activity?.let { it.setStatusBarColor(it.colorRes(R.color.black)) }
            true
        }
    }

    /// UI HELPER METHODS ///////////////////////////////////////////////////////////////////////

    private fun getMainView(): ConstraintLayout? =
            mainViewLazy.value

    /// PANEL CONTROLLER ///////////////////////////////////////////////////////////////////////

    override fun getLayoutRes() =
            R.layout.panel_content_camera

    companion object {
        /**
         * Used as the close delay after sending, and converted to Long for postDelayed.
         */
        private const val AFTER_PICTURE_TAKEN_DELAY_MS = 1000
        private const val AFTER_PICTURE_FILE_NAME = "after_rental_picture"

        private const val QUESTION_PROPERTY = "questions"
        private const val QUESTION_PROPERTY_TEXT = "questionText"
    }
}
