package com.sysarel.businesscomponents.territories.data

/**
 * Kind of a trigger's value; [type] is the backend's value type name.
 */
enum class ValueType(val type: String) {
    FEE("FEE"),
    CREDIT("CREDIT")
}
