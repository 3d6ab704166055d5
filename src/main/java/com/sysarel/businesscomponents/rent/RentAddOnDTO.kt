/*
 * Adapts a fleet API rent add-on into a selectable option row. The left side shows the add-on's
 * title and description. The right side shows the price, or an "included" label, with a localized
 * price-type label under it. All texts are computed once, from the add-on and context, when the
 * object is built. The raw add-on is kept as the row's item, and the row starts unchecked.
 */
package com.sysarel.businesscomponents.rent

import android.content.Context
import com.sysarel.businesscomponents.R
import com.sysarel.customcomponents.extension.toCurrencyFormat
import com.sysarel.customcomponents.optionview.OptionItem
import com.sysarel.fleetapi.model.RentAddon

data class RentAddOnDTO(private val rentAddOn: RentAddon, private val context: Context) :
    OptionItem {
    companion object {
        private const val PER_TRIP = 1
        private const val PER_DAY = 2
    }

    /**
     * A null title or description shows as an empty string rather than failing.
     */
    override var titleLeft: String = rentAddOn.title ?: ""
    override var subtitleLeft: String = rentAddOn.description ?: ""

    /**
     * A null or unparseable price becomes 0.0, so a price of null or "abc" shows the included
     * label, while "12.5" is currency-formatted.
     */
    override var titleRight: String = (rentAddOn.price?.toDoubleOrNull() ?: 0.0).let {
        if (it == 0.0) context.getString(R.string.rent_addon_included) else it.toCurrencyFormat()
    }
    /**
     * A priceType of 1 maps to per-trip and 2 to per-day; null or any other number gets the
     * undefined label.
     */
    override var subtitleRight: String = when (rentAddOn.priceType?.toInt()) {
        PER_DAY -> context.getString(R.string.rent_addon_price_type_perday)
        PER_TRIP -> context.getString(R.string.rent_addon_price_type_pertrip)
        else -> context.getString(R.string.rent_addon_price_type_undefined)
    }

    override var item: Any? = rentAddOn

    override var checked: Boolean = false
}
