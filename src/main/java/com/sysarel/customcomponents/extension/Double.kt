package com.sysarel.customcomponents.extension

import java.text.NumberFormat
import java.util.Locale

/** Converts current value to a price formatted string and returns it */
fun Double.toCurrencyFormat(locale: Locale = Locale.GERMANY): String{
    // With the default locale, 12.5 formats as "12,50 €".
    val priceFormat = NumberFormat.getCurrencyInstance(locale)
    return priceFormat.format(this)
}
