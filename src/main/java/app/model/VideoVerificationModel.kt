/*
 * Pairs a changeable index with a mutable list of video strings.
 */
package app.model

data class VideoVerificationModel(
    var videoVerificationIndex: Int,
    val base64Videos: MutableList<String>)
