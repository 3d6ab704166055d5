/*
 * Drives a CameraX session that shows a live preview and binds exactly one extra use case: still
 * capture, video recording or barcode scanning. Construction registers a listener that, once the
 * camera provider is ready, builds every use case, binds the preview plus the chosen one to the
 * activity's lifecycle, and attaches the preview surface. Photo and video calls save into a
 * per-app media folder and report through a PublishSubject. In scan mode, frames flow from the
 * analyzer thread through the barcode scanner into the onBarcode callback.
 */
package app.util.camera

import android.app.Activity
import android.net.Uri
import android.util.Size
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.VideoCapture
import androidx.camera.core.CameraSelector
import androidx.camera.core.impl.VideoCaptureConfig
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * The activity must also be a LifecycleOwner, because startCamera casts it when binding.
 */
class CameraX(
    internal val activity: Activity,
    internal val previewView: PreviewView,
    private val useCase: UseCase,
    private val lensFacing: Int = CameraSelector.LENS_FACING_BACK,
) {
    /**
     * Kotlin runs this block before the property initializers declared below it, so startCamera
     * may only register a listener here; the listener body, which uses cameraExecutor and the
     * lateinit fields, runs later on the main executor.
     */
    init {
        startCamera(useCase, lensFacing)
    }

    enum class UseCase { TAKE_IMAGE, TAKE_VIDEO, SCAN }

    /**
     * Stays null until binding succeeds, so torch changes made earlier are only stored, not
     * applied.
     */
    private var camera: Camera? = null
    private lateinit var imageCapture: ImageCapture
    private var isRecoding = false
    var isTorchEnabled = false
        set(value) {
            // The torch is switched only on a bound camera with a flash unit, but the stored value
            // changes either way.
            camera?.let {
                if (it.cameraInfo.hasFlashUnit()) {
                    it.cameraControl.enableTorch(value)
                }
            }
            field = value
        }
    /**
     * These lateinit use cases are assigned only inside the provider listener, so calling
     * takeImage or startVideo before it has run throws UninitializedPropertyAccessException.
     */
    private lateinit var preview: Preview
    private lateinit var scanCapture: ImageAnalysis
    private lateinit var videoCapture: VideoCapture
    /**
     * A single thread runs the analyzer, so frames are handed to processImageProxy one at a time.
     */
    internal val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val scanner by lazy { BarcodeScanning.getClient() }
    /**
     * Receives each decoded raw value, which may be null; it is called from scanner task
     * callbacks.
     */
    var onBarcode: (String?) -> Unit = {}

    /**
     * All four use cases are built on every start, but only one is bound next to the preview.
     */
    private fun startCamera(useCase: UseCase, lensFacing: Int) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)
        cameraProviderFuture.addListener(
            Runnable {
                val cameraProvider = cameraProviderFuture.get()

                val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

                // Upper bound for capture, video and analysis; each builder takes it as a maximum
                // resolution.
                val resolution = Size(720, 1280)

                // Preview
                preview = Preview.Builder()
                    .build()

                // Take Image
                imageCapture = ImageCapture.Builder()
                    .setMaxResolution(resolution)
                    .setTargetRotation(previewView.display.rotation)
                    .build()

                // Video
                videoCapture = VideoCaptureConfig.Builder()
                    .setMaxResolution(resolution)
                    .setTargetRotation(previewView.display.rotation)
                    .setVideoFrameRate(30)
                    .build()

                // Scanner
                scanCapture = ImageAnalysis.Builder()
                    .setMaxResolution(resolution)
                    .setTargetRotation(previewView.display.rotation)
                    .build()
                // The analyzer is attached even in photo or video mode; it only receives frames
                // when scanCapture is the bound use case.
                scanCapture.setAnalyzer(
                    cameraExecutor,
                    object : ImageAnalysis.Analyzer {
                        override fun analyze(imageProxy: ImageProxy) {
                            processImageProxy(imageProxy)
                        }
                    }
                )

                // unbindAll first leaves nothing bound from an earlier start, so the camera holds
                // only the preview and the selected case.
                try {
                    // Unbind use cases before rebinding
                    cameraProvider.unbindAll()

                    // Bind use cases to camera
                    val useCase =
                        when (useCase) {
                            UseCase.TAKE_IMAGE -> imageCapture
                            UseCase.TAKE_VIDEO -> videoCapture
                            UseCase.SCAN -> scanCapture
                        }
                    camera =
                        cameraProvider.bindToLifecycle(
                            activity as LifecycleOwner,
                            cameraSelector,
                            preview,
                            useCase
                        )
                } catch (exc: Exception) {
                    // On a binding failure only a log entry is written, and camera keeps its
                    // previous value.
                    Timber.e(exc)
                }

                // Configure Preview
                previewView.scaleType = PreviewView.ScaleType.FILL_CENTER
                // The surface is attached whether or not binding succeeded.
                preview.setSurfaceProvider(previewView.createSurfaceProvider())
            },
            ContextCompat.getMainExecutor(activity)
        )
    }

    /**
     * The file is named as the given name, a space, the timestamp to milliseconds and ".mp4", for
     * example "clip <timestamp>.mp4".
     */
    fun startVideo(fileName: String): PublishSubject<File> {
        val subject = PublishSubject.create<File>()
        val videoFile =
            File(
                getOutputDirectory(),
                fileName + " " + SimpleDateFormat(FILENAME_FORMAT, Locale.getDefault()).format(
                    System.currentTimeMillis()
                ) + MP4
            )

        // Set up video capture listener, which is triggered after the video has been saved
        videoCapture.startRecording(
            videoFile,
            ContextCompat.getMainExecutor(activity),
            object : VideoCapture.OnVideoSavedCallback {
                // A PublishSubject does not replay, so only observers subscribed when this
                // callback fires receive the file.
                override fun onVideoSaved(file: File) {
                    isRecoding = false
                    subject.onNext(file)
                }

                override fun onError(
                    videoCaptureError: Int,
                    message: String,
                    cause: Throwable?
                ) {
                    isRecoding = false
                    Timber.e(cause)
                    subject.onError(cause ?: RuntimeException(message))
                }
            }
        )
        // Set after startRecording returns; both callbacks clear it, so stopVideo becomes a no-op
        // once the recording has ended.
        isRecoding = true
        return subject
    }

    fun stopVideo() {
        if (isRecoding) {
            videoCapture.stopRecording()
        }
    }

    /**
     * Saves a JPEG named like the video files, then emits the file's bytes; the subject is never
     * completed.
     */
    fun takeImage(fileName: String): PublishSubject<ByteArray> {
        val subject = PublishSubject.create<ByteArray>()
        val photoFile =
            File(
                getOutputDirectory(),
                fileName + " " + SimpleDateFormat(FILENAME_FORMAT, Locale.getDefault()).format(
                    System.currentTimeMillis()
                ) + JPG
            )

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Set up image capture listener, which is triggered after photo has been taken
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(activity),
            object : ImageCapture.OnImageSavedCallback {
                // Failure is reported by a toast and an empty byte array instead of an Rx error,
                // so subscribers must check for zero length.
                override fun onError(exc: ImageCaptureException) {
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.error_message_file_not_saved),
                            Toast.LENGTH_LONG
                        )
                        .show()
                    subject.onNext(byteArrayOf())
                    Timber.e(exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // The saved file is read back through the content resolver and its whole
                    // contents are emitted as one array.
                    val uri = Uri.fromFile(photoFile)
                    uri?.let {
                        activity.contentResolver.openInputStream(it)?.use { stream ->
                            subject.onNext(stream.readBytes())
                        }
                    }
                }
            }
        )

        return subject
    }

    /**
     * Every path closes the ImageProxy, since image analysis delivers no further frames until the
     * current one is closed.
     */
    internal fun processImageProxy(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            val image =
                InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

            // Closing is done in the complete listener because it fires after either success or
            // failure.
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    for (barcode in barcodes) {
                        Timber.d(barcode.rawValue)
                        onBarcode(barcode.rawValue)
                    }
                }
                .addOnFailureListener(
                    object : OnFailureListener {
                        override fun onFailure(e: Exception) {
                            Timber.e(e.message)
                            onBarcode(e.message)
                        }
                    }
                )
                .addOnCompleteListener(
                    object : OnCompleteListener<List<Barcode>> {
                        override fun onComplete(task: Task<List<Barcode>>) {
                            mediaImage.close()
                            imageProxy.close()
                        }
                    }
                )
        } else {
            // With no underlying image there is nothing to scan, so the frame is released straight
            // away.
            imageProxy.close()
        }
    }

    /**
     * Uses a folder named after the app inside the first external media directory, creating it if
     * needed. It falls back to internal filesDir when there is no such directory or the folder
     * cannot be created.
     */
    private fun getOutputDirectory(): File {
        val mediaDir =
            activity.externalMediaDirs.firstOrNull()?.let {
                File(it, activity.resources.getString(R.string.app_name)).apply { mkdirs() }
            }
        return if (mediaDir != null && mediaDir.exists()) mediaDir else activity.filesDir
    }

    companion object {
        /**
         * Millisecond precision keeps two captures taken within the same second from sharing a
         * name.
         */
        private const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
        private const val JPG = ".jpg"
        private const val MP4 = ".mp4"
    }
}
