/*
 * Glide helpers that load a URL or a local file into an ImageView, showing bundled drawables when
 * loading fails or the source is null.
 */
package com.sysarel.businesscomponents.extension

import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.sysarel.customcomponents.R

import java.io.File

/**
 * JvmOverloads lets Java callers omit the trailing drawable arguments.
 */
@JvmOverloads
fun ImageView.loadImage(
    url: String?,
    @DrawableRes errorImgResId: Int = R.drawable.ic_fallback_img,
    @DrawableRes fallbackImgResId: Int = R.drawable.ic_fallback_img
) {
    Glide.with(context)
        .load(url)
        .error(errorImgResId)
        .fallback(fallbackImgResId)
        .into(this)
}

fun ImageView.loadFileAsImage(
    file: File?,
    @DrawableRes fallback: Int = R.drawable.icon_placeholder_thumbnail,
) {
    Glide.with(context)
        .load(file)
        .error(fallback)
        .into(this)
}
