/*
 * Runs a full-screen panel that records a short video with the camera, shows a running seconds
 * label and, when a recording file arrives, adds it to the shared model as base64. onCreate wires
 * the close and take buttons and builds a CameraX on the preview view. The take button toggles
 * between startRecording and stopRecording, and a CountDownTimer stops the recording by itself
 * after maxRecordingMilliseconds. The isRecording flag, the timer and secondsInVideo are shared by
 * these paths. close only stops a running recording; it returns to the verification panel only
 * when nothing is recording.
 */
package app.panelview

import android.content.Context
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ActivityAccessor
import app.R
import app.injection.ApplicationModule
import app.model.VideoVerificationModel
import app.util.Util
import app.util.camera.CameraX
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.setStatusBarColor
import com.sysarel.customcomponents.extension.show
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import timber.log.Timber

class PanelControllerVideoVerificationCamera(
        private val fileName: String,
        private val lensFacing: Int,
        private val model: VideoVerificationModel
) : PanelController() {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var activityAccessor: ActivityAccessor
    private val maxRecordingMilliseconds = 4000L
    private var secondsInVideo = 0
    private var isRecording = false
    /**
     * The cast is lazy and nullable: if the root is not a ConstraintLayout, every view lookup
     * below yields null and its step does nothing.
     */
    private val mainView by lazy { rootView as? ConstraintLayout }
    private var cameraX: CameraX? = null
    private var takeVideoDisposable: Disposable? = null

    init {
        useButterKnife = false
        // Injection must run before the next line, because reading the lateinit activityAccessor
        // first would throw.
        ApplicationModule.getComponent().inject(this)
        activityAccessor.currentActivity?.let {
            it.setStatusBarColor(it.colorRes(R.color.black), 128)
        }
    }

    /**
     * With 4000 ms and a 1000 ms interval, the timer ticks about once a second and then calls
     * onFinish, which ends the recording.
     */
    private val timer = object : CountDownTimer(maxRecordingMilliseconds, 1000L /* 1sec */) {

        override fun onTick(milsecRemain: Long) {
            mainView?.findViewById<TextView>(R.id.cameraViewVideoFeedback)?.run {
                text = "0:0$secondsInVideo / 0:03"
            }
            // The counter goes up after the label is drawn, so each tick shows the value from
            // before the increment.
            secondsInVideo++
        }

        override fun onFinish() {
            stopRecording()
        }
    }

    override fun onCreate() {
        super.onCreate()
        panelTopbar.hide()
        mainView?.findViewById<TextView>(R.id.cameraViewVideoFeedback)?.show()
        mainView?.findViewById<ImageView>(R.id.cameraViewVideoFeedbackBackground)?.show()
        mainView?.findViewById<TextView>(R.id.cameraViewVideoFeedback)?.run {
            text = "0:0$secondsInVideo / 0:03"
        }
        mainView?.findViewById<ImageView>(R.id.cameraViewButtonClose)?.run {
            setOnClickListener {
                close()
            }
        }
        mainView?.findViewById<ImageView>(R.id.cameraViewButtonTake)?.run {
            setOnClickListener {
                onClickTake()
            }
        }
        // cameraX stays null if the preview view or the current activity is missing, and later
        // start and stop calls then skip the camera.
        mainView?.findViewById<PreviewView>(R.id.viewFinder)?.let { previewView ->
            cameraX = activityAccessor.currentActivity?.let {
                CameraX(
                        it,
                        previewView,
                        CameraX.UseCase.TAKE_VIDEO,
                        lensFacing)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (isRecording) {
            stopRecording()
        }
    }

    override fun onBack(): Boolean {
        close()
        return true
    }

    /**
     * The timer is cancelled before a manual stop so that its onFinish does not call stopRecording
     * a second time.
     */
    private fun onClickTake() {
        if (isRecording) {
            timer.cancel()
            stopRecording()
        } else {
            startRecording()
        }
    }

    private fun startRecording() {
        isRecording = true
        mainView?.findViewById<ImageView>(R.id.cameraViewButtonTake)?.run {
            setImageDrawable(ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_camera_button_take_stop))
        }
        // If the stream emits a file, the handler stores it and calls close again; isRecording is
        // false by then, so the event is posted. Errors are only logged, and the panel stays open.
        takeVideoDisposable = cameraX?.startVideo(fileName)?.subscribe(
                { file ->
                    model.base64Videos.add(Util.loadFileAsBase64(file))
                    close()
                },
                { e ->
                    Timber.e(e)
                })
        // The timer starts even when cameraX is null and no subscription exists.
        timer.start()
    }

    private fun stopRecording() {
        isRecording = false
        mainView?.findViewById<ImageView>(R.id.cameraViewButtonTake)?.run {
            setImageDrawable(ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_camera_button_take))
        }
        cameraX?.stopVideo()
        // Resetting here makes the next recording's label start again from 0.
        secondsInVideo = 0
    }

    private fun close() {
        if (isRecording) {
            timer.cancel()
            stopRecording()
        } else {
            // The same model instance is passed on, so videos added above go back with it.
            PanelFragment.EventShow(PanelControllerVideoVerification(model)).post()
        }
    }

    override fun getLayoutRes(): Int = R.layout.panel_content_camera
    override fun getDisplayMode(): PanelController.DisplayMode = PanelController.DisplayMode.FULL_SCREEN
}
