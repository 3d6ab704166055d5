/*
 * Standalone String helpers for filling a login placeholder, checking scanned QR links, rendering
 * HTML across Android versions and extracting digits; they share no state.
 */
@file:JvmName("StringKt")

package com.sysarel.businesscomponents.extension

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.net.URL

// Replaces the [QUICK_LOGIN] placeholder with a quick-access link on the instance's frontend host
fun String.quickLoginPlaceHolder(instance: String, accessToken: String? = null): String {
    if (this.indexOf("[QUICK_LOGIN]") > -1) {
        val frontendUrl = "https://${instance}.frontend.carsharing-platform.example/api/v4/"
        // Only the protocol and host of this URL are kept, so the API path is dropped from the
        // link.
        val url = URL(frontendUrl)
        return replace(
            "[QUICK_LOGIN]",
            "${url.protocol}://${url.host}/customer/quick-access/?accessToken=$accessToken",
            true
        )
    }
    return this
}

fun String.qrCodeValidation(
    urlSchemeActual: String,
    urlSchemeExpected: String,
    clientQRCodeUrl: String
): String? {
    if (urlSchemeActual.startsWith(urlSchemeExpected) && startsWith(clientQRCodeUrl)) {
        // Removes every case-insensitive match, not only the prefix: "PREFIXab" with "prefix"
        // yields "ab".
        val token = replace(clientQRCodeUrl, "", true)
        if (token.isNotEmpty()) {
            return "$urlSchemeActual$token"
        }
    }
    return null
}

fun String.fromHtml(): Spanned {
    // API 24+ takes an explicit mode flag; older releases only offer the one-argument form.
    val fromHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
    return fromHtml
}

fun String.numberfy(): String {
    // isDigit also accepts non-ASCII Unicode digits.
    return this.filter { it.isDigit() }
}

// First run of exactly `length` digits that starts at a word boundary
fun String.numberfyInARow(length: Int): String? {
    // With length 6, "ab 123456" gives "123456" but "1234567" gives null.
    return "\\b[0-9]{$length}(?![0-9])".toRegex().find(this)?.value
}
