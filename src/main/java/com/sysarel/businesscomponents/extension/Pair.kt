/*
 * Flattens nested Pairs into a list and runs a callback on each element.
 */
package com.sysarel.businesscomponents.extension

// Applies transform to every flattened element and returns the flattened elements
fun Pair<*, *>.flatMap(transform: (Any) -> Unit): List<Any> {
    val flattened = flatten(this)
    // The mapped results are discarded; transform runs only for side effects.
    flattened.map(transform)
    return flattened
}

/**
 * Depth-first, left before right, skipping nulls: Pair(1, Pair(Pair(2, 3), null)) gives [1, 2, 3].
 */
private fun flatten(pair: Pair<*, *>): MutableList<Any> {
    var l: MutableList<Any> = arrayListOf()
    var r: MutableList<Any> = arrayListOf()
    pair.first?.let {
        if (it is Pair<*, *>) {
            // Replaces l with the recursive result, which then gets the right-hand elements
            // appended.
            l = flatten(it)
        } else {
            l.add(it)
        }
    }
    pair.second?.let {
        if (it is Pair<*, *>) {
            r = flatten(it)
        } else {
            r.add(it)
        }
    }
    l.addAll(r)
    return l
}
