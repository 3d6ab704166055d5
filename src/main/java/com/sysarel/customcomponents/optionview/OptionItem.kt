package com.sysarel.customcomponents.optionview

/**
 * One row of an [OptionView]: two texts on the left, two on the right, the wrapped [item] and
 * whether the row is checked.
 */
interface OptionItem {
    var titleLeft: String
    var subtitleLeft: String
    var titleRight: String
    var subtitleRight: String
    var item: Any?
    var checked: Boolean
}
