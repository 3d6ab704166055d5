/*
 * Turns raw numbers, durations, dates and phone numbers into display strings, mostly using the
 * device's default locale. The methods are stateless and independent of each other. The constant
 * fragments below are shared: formatDuration splices them into per-case patterns, and
 * formatCustomDuration searches for them as tokens. Both duration methods return null for negative
 * input, and formatKilometers returns null for any distance not above zero.
 */
package com.sysarel.businesscomponents.util

import android.telephony.PhoneNumberUtils
import com.sysarel.businesscomponents.extension.getCurrencyWithoutSymbol
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object FleetFormat {

    /**
     * Sets a minimum width of two with zero padding; larger values keep every digit, so 100 prints
     * as "100".
     */
    private const val formatTwoDigits = "%02d"
    private const val zeroFormat = "00"
    private const val separator = ":"
    /**
     * formatCustomDuration replaces every occurrence of these tokens in the caller's pattern.
     */
    private const val placeholderSeconds = "[SECONDS]"
    private const val placeholderMinutes = "[MINUTES]"
    private const val placeholderHours = "[HOURS]"

    fun formatMeters(meters: Int): String {
        return String.format(Locale.getDefault(), "%dm", meters)
    }

    /**
     * Zero or negative distances give null; 12.34 gives "12.3km", with the decimal separator taken
     * from the default locale.
     */
    fun formatKilometers(kilometers: Double): String? {
        return if (kilometers > 0) {
            String.format(Locale.getDefault(), "%.1fkm", kilometers)
        } else null
    }

    /**
     * The symbol always goes after the amount, whatever position the locale would normally give
     * it.
     */
    fun formatPrice(price: Double, currencySymbol: String): String {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        return "${format.getCurrencyWithoutSymbol(price)}$currencySymbol"
    }

    @JvmOverloads
    fun formatDuration(timeInMilliseconds: Long, showSeconds : Boolean = true): String? {
        if (timeInMilliseconds < 0) return null
        // Hours, minutes and seconds are remainders within the next larger unit, but days are
        // never wrapped.
        val durationDays: Long = TimeUnit.MILLISECONDS.toDays(timeInMilliseconds)
        val durationHours: Long = TimeUnit.MILLISECONDS.toHours(timeInMilliseconds) % 24
        val durationMinutes: Long = TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) % 60
        val durationSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) % 60

        // Define time formats for more than one day/hour/minute/second.
        val secondsFormat = if (showSeconds) ":$formatTwoDigits" else ""
        val durationFormatDay = "$formatTwoDigits:$formatTwoDigits:$formatTwoDigits$secondsFormat"
        val durationFormatHour = "$formatTwoDigits:$formatTwoDigits$secondsFormat"
        val durationFormatMinute = "$formatTwoDigits$secondsFormat"
        val durationFormatSeconds = "$zeroFormat:$durationFormatMinute"
        val durationFormatZero = "$zeroFormat$secondsFormat"

        // Each list must hold at least as many values as its pattern has %02d slots, or
        // String.format throws.
        val formatData: Pair<String, MutableList<Long>> =
            when {
                TimeUnit.MILLISECONDS.toDays(timeInMilliseconds) > 0 -> {
                    val data = mutableListOf(durationDays, durationHours, durationMinutes)
                    if(showSeconds)data.add(durationSeconds)
                   Pair(durationFormatDay, data)
                }
                TimeUnit.MILLISECONDS.toHours(timeInMilliseconds) > 0 -> {
                    val data = mutableListOf(durationHours, durationMinutes)
                    if(showSeconds)data.add(durationSeconds)
                    Pair(durationFormatHour, data)
                }
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) > 0 -> {
                    if(showSeconds){
                        val data = mutableListOf(durationMinutes,durationSeconds)
                        Pair(durationFormatMinute, data)
                    }else{
                        val data = mutableListOf(durationMinutes)
                        Pair(durationFormatSeconds, data)
                    }
                }
                // Under one minute, the result is "00:SS" with seconds and "00:00" without; under
                // one second, it is always "00:00".
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) > 0 -> {
                    if(showSeconds) Pair(durationFormatZero, mutableListOf(durationSeconds))
                    else Pair("$zeroFormat$separator$zeroFormat", mutableListOf())
                }
                else -> Pair("$zeroFormat$separator$zeroFormat", mutableListOf())
            }

        return  String.format(formatData.first, *formatData.second.toTypedArray())
    }

    /**
     * Shows only the seconds within the current minute, after a colon: 125000 gives ":05".
     */
    fun formatDurationSeconds(timeInMilliseconds: Long): String {
        val durationSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) % 60

        return String.format(Locale.getDefault(), ":$formatTwoDigits", durationSeconds)
    }

    /**
     * Builds a new formatter on each call; an invalid pattern throws IllegalArgumentException.
     */
    fun formatDate(format: String, date: Date): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

    /**
     * Hours are totals, not wrapped at 24, so 90061000 with "[HOURS]:[MINUTES]" gives "25:01".
     * Tokens missing from the pattern are skipped.
     */
    fun formatCustomDuration(customFormat: String, duration: Long): String? {
        if (duration < 0) return null
        var customResultFormat = customFormat

        customResultFormat = customFormat.replace(
            placeholderHours, String.format(
                Locale.getDefault(),
                formatTwoDigits,
                TimeUnit.MILLISECONDS.toHours(duration)
            )
        )
        customResultFormat = customResultFormat.replace(
            placeholderMinutes, String.format(
                Locale.getDefault(),
                formatTwoDigits,
                TimeUnit.MILLISECONDS.toMinutes(duration) % 60
            )
        )

        customResultFormat = customResultFormat.replace(
            placeholderSeconds, String.format(
                Locale.getDefault(),
                formatTwoDigits,
                TimeUnit.MILLISECONDS.toSeconds(duration) % 60
            )
        )

        return customResultFormat
    }

    /**
     * Returns the input unchanged when formatting yields null or throws IllegalStateException. The
     * region comes from the default locale's country.
     */
    fun formatPhoneNumber(phoneNumber: String): String {
        var phoneNumberFormatted: String = phoneNumber
        try {
            phoneNumberFormatted =
                PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().country) ?: phoneNumber
        } catch (e: IllegalStateException) {
        }

        return phoneNumberFormatted
    }

    /**
     * Does no range check: 80 gives "80%".
     */
    fun formatEnergyLevel(energyLevel: Int): String {
        return String.format(Locale.getDefault(), "%d%%", energyLevel)
    }
}
