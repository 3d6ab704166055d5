/*
 * Formats the value, then strips every character but digits, dots, commas and minus signs,
 * removing currency symbols and spaces.
 */
package com.sysarel.businesscomponents.extension

import java.text.NumberFormat

fun NumberFormat.getCurrencyWithoutSymbol(value: Double): String {
    return format(value).replace("[^0-9.,-]".toRegex(), "")
}
