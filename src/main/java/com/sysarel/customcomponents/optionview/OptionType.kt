package com.sysarel.customcomponents.optionview

/**
 * Choice mode of an [OptionView]; [id] is the value of the `choiceType` XML attribute.
 */
enum class OptionType(val id: Int) {
    SINGLE(0),
    MULTI(1);

    companion object {
        /** Unknown ids fall back to [SINGLE], the XML default. */
        fun getById(id: Int): OptionType = values().firstOrNull { it.id == id } ?: SINGLE
    }
}
