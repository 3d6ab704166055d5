/*
 * Tracks a capture session in which inputCameraMediaList lists the expected shots and the output
 * list grows by one entry per captured file. The output size doubles as the cursor into the input
 * list, so currentCameraMedia, addMedia and getCurrentProgress all depend on it. Once every input
 * has been captured, currentCameraMedia and addMedia throw IndexOutOfBoundsException.
 */
package com.sysarel.businesscomponents.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import java.io.File
import javax.inject.Inject

class CameraViewModel @Inject constructor(): ViewModel() {

  private companion object {
    private const val DEFAULT_MEDIA_ID = 1
    private const val CURRENT_PROGRESS_DELIMITER = "|"
    private const val CURRENT_PROGRESS_SEPARATOR = "/"
  }

  private val outputCameraMediaList = mutableListOf<CameraMedia>()
  private val cameraMediaListMutableLiveData = MutableLiveData<List<CameraMedia>>()
  val cameraMediaListLiveData: LiveData<List<CameraMedia>> = cameraMediaListMutableLiveData.asLiveData()
  var inputCameraMediaList = listOf(CameraMedia(id = DEFAULT_MEDIA_ID))

  /**
   * Index is the count of outputs so far, so the first call after two captures returns the third
   * input.
   */
  val currentCameraMedia: CameraMedia
    get() = inputCameraMediaList[outputCameraMediaList.size]

  fun addMedia(media: File) {
    // Sets media on the input instance itself, so input and output lists then hold the same
    // object.
    outputCameraMediaList.add(currentCameraMedia.apply { this.media = media })
    cameraMediaListMutableLiveData.postValue(outputCameraMediaList)
  }

  // Pads the output with media-less copies of the inputs that have not been captured yet.
  fun fillCameraMediaList(): List<CameraMedia> {
    outputCameraMediaList.addAll(
      inputCameraMediaList.subList(outputCameraMediaList.size, inputCameraMediaList.size).map {
        CameraMedia(it.id, it.title, it.subtitle, it.hint, null)
      }
    )
    return outputCameraMediaList
  }

  /**
   * With 2 outputs of 5 inputs this yields "3/5 | ", numbering the next shot from 1.
   */
  fun getCurrentProgress(): String =
    "${outputCameraMediaList.size + 1}$CURRENT_PROGRESS_SEPARATOR${inputCameraMediaList.size} $CURRENT_PROGRESS_DELIMITER "
}
