/*
 * Binds a back-camera preview and still capture to a lifecycle and saves photos as JPEG files.
 * Construction starts an asynchronous provider lookup, and only once its listener runs on the main
 * thread are the preview, capture and camera set, with binding failures sent to the constructor's
 * onError. takePicture then writes each shot to its own timestamped file and reports the File or
 * the error through its own callbacks. isPictureBeingTaken is true from the start of a capture
 * until either callback returns.
 */
package com.sysarel.businesscomponents.camera

import android.content.Context
import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.sysarel.businesscomponents.R
import java.io.File

class CameraX(
  private val lifecycleOwner: LifecycleOwner,
  private val context: Context,
  private val previewView: PreviewView,
  private val onError: (Throwable) -> Unit = {}
) {
  companion object {
    private const val MEDIA_PREFIX = "media_"
    private const val JPG = ".jpg"
    private const val RESOLUTION_WIDTH = 720
    private const val RESOLUTION_HEIGHT = 1080
  }

  private lateinit var capture: ImageCapture
  private lateinit var preview: Preview
  private lateinit var camera: Camera
  var isPictureBeingTaken = false
    private set

  init {
    startCamera()
  }

  // The provider arrives asynchronously on the main thread, so capture, preview and camera stay
  // uninitialized until the listener runs; a takePicture call before that is ignored.
  private fun startCamera() {
    val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
    cameraProviderFuture.addListener({
      val cameraProvider = cameraProviderFuture.get()
      // A device without a back camera fails at bind time and reaches the catch blocks below.
      val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
      val maxResolution = Size(RESOLUTION_WIDTH, RESOLUTION_HEIGHT)

      preview = Preview.Builder()
        .build().also { it.setSurfaceProvider(previewView.createSurfaceProvider()) }

      capture = ImageCapture.Builder()
        .setMaxResolution(maxResolution)
        .build()

      try {
        // Clears any earlier binding on this provider before binding the preview and capture use
        // cases together.
        cameraProvider.unbindAll()
        camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, capture)
      } catch (exc: IllegalStateException) {
        onError(exc)
      } catch (exc: IllegalArgumentException) {
        onError(exc)
      }
    }, ContextCompat.getMainExecutor(context))
  }

  fun takePicture(
    onSuccess: (File) -> Unit = {},
    onError: (Throwable) -> Unit = {}
  ) {
    // Returns without calling either callback while the provider listener has not yet run.
    if (!::capture.isInitialized) return
    isPictureBeingTaken = true
    // The name comes from the current time in milliseconds, for example media_1700000000000.jpg.
    val file = File(getOutputDirectory(), MEDIA_PREFIX + System.currentTimeMillis() + JPG)
    val outputDirectory = ImageCapture.OutputFileOptions.Builder(file).build()
    val executor = ContextCompat.getMainExecutor(context)
    // Both callbacks run on the main executor, and each clears the busy flag only after the
    // caller's callback returns.
    capture.takePicture(outputDirectory, executor, object : ImageCapture.OnImageSavedCallback {
      override fun onError(exc: ImageCaptureException) {
        onError(exc)
        isPictureBeingTaken = false
      }

      override fun onImageSaved(output: ImageCapture.OutputFileResults) {
        onSuccess(file)
        isPictureBeingTaken = false
      }
    })
  }

  private fun getOutputDirectory(): File {
    val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
      File(it, context.resources.getString(R.string.app_name)).apply { mkdirs() }
    }
    // mkdirs may fail, so existence is rechecked, and internal filesDir is used if no external
    // media directory is usable.
    return if (mediaDir != null && mediaDir.exists())
      mediaDir else context.filesDir
  }
}
