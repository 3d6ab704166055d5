/*
 * Formats a millisecond duration as two-digit minutes and seconds.
 */
package com.sysarel.businesscomponents.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

fun Long.millisecondsToMinuteSeconds() : String {
    // mm is minute-of-hour, so hours are dropped: 3,725,000 ms (62 min 5 s) gives 02:05.
    val simpleDateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
    // UTC keeps the zone offset out, so 95,000 ms gives 01:35.
    simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return simpleDateFormat.format(calendar.time)
}
