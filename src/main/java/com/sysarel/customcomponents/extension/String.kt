/*
 * Turns lightweight markup into styled text: runs wrapped in '*' become bold, runs wrapped in '_'
 * become underlined, and the markers are removed. preFormat first normalizes the marker pairs.
 * mapper then computes each pair's start and end offsets in marker-free text. The returned text is
 * that same normalized string with both marker chars stripped, so the offsets line up with it.
 * preFormat depends only on the receiver, so calling it twice gives the same string.
 */
package com.sysarel.customcomponents.extension

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

fun String.formatFleetPattern(): SpannableString{
    val boldChar = '*'
    val underlineChar = '_'
    val preFormat = { listToFill : List<Char> ->
        var stringToFormat = this

        fun formatStep(stringToFormat: String, indexOfChar: Int, indexOfCloseChar: Int, tag: Char): String {
            /**
             * 1) Replace tag chars inside the range with spaces.
             * 2) Trim spaces on both sides of the text.
             * 3) Wrap the text with the tag char and put it back at the start index.
             */

            var formatterText = "$tag"
            // Inner copies of the tag become spaces and the edges are trimmed, e.g. "* a b *"
            // gives "*a b*".
            formatterText += stringToFormat.substring(indexOfChar, indexOfCloseChar)
                .replace(tag, ' ', false).trim()
            formatterText += "$tag"

            return StringBuilder(
                stringToFormat.removeRange(range = (indexOfChar until indexOfCloseChar)).toString()
            ).insert(indexOfChar, formatterText)
                .toString()
        }

        // formats string in the first step and returns the modified string.

        listToFill.forEach { openCloseChar ->
            var indexOfChar = stringToFormat.indexOf(openCloseChar, startIndex = 0)
            while (indexOfChar > -1) {
                // trimmedLastIndex is one past the last occurrence of this marker anywhere in the
                // string.
                val trimmedLastIndex =
                    stringToFormat.indexOfLast { it == openCloseChar }.plus(1)
                val trimmedText =
                    stringToFormat.subSequence(indexOfChar, trimmedLastIndex)
                        .toString()
                // A stretch containing a space, or a lone marker, is closed only at the next
                // marker. Otherwise everything from here to the last marker becomes one pair, e.g.
                // "*ab*cd*" becomes "*ab cd*".
                if (trimmedText.contains(" ") || trimmedText.length == 1) {
                    // Search close tag
                    val indexOfCloseChar =
                        stringToFormat.indexOf(openCloseChar, startIndex = indexOfChar + 1)
                    if (indexOfChar != -1 && indexOfCloseChar != -1) {
                        stringToFormat = formatStep(
                            stringToFormat,
                            indexOfChar,
                            indexOfCloseChar + 1,
                            openCloseChar
                        )
                        // Searching resumes after the closing marker, e.g. "*a* and *b*" closes
                        // (0, 3) and then finds the next '*' at index 8.
                        indexOfChar = stringToFormat.indexOf(
                            openCloseChar,
                            startIndex = indexOfCloseChar.plus(1)
                        )
                    } else {
                        indexOfChar = -1
                    }
                } else {
                    stringToFormat =
                        formatStep(stringToFormat, indexOfChar, trimmedLastIndex, openCloseChar)
                    indexOfChar = stringToFormat.indexOf(openCloseChar, startIndex = trimmedLastIndex)
                }
            }
        }
        stringToFormat
    }

    val mapper = { listToFill : List<Char> ->
        val indexOfList = mutableMapOf<Char, MutableList<Pair<Int, Int>>>()
        var stringToFormat = preFormat(listToFill)
        val localList = listToFill.toMutableList()
        /**
         * Separate "[*_]" characters for each of them
         */
        val isBoldAndUnderlineExists = stringToFormat.indexOf("$boldChar$underlineChar") > -1
        if(isBoldAndUnderlineExists) {
            // When "*_" appears anywhere, every '*' is dropped and bold reuses the underline
            // ranges below.
            stringToFormat = stringToFormat.replace(boldChar.toString(),"")
            localList.remove(boldChar)
        }

        localList.forEach { char ->
            val indexPairList = mutableListOf<Pair<Int,Int>>()
            // Offsets are counted without the other markers, as they are absent from the final text.
            val remainingString = stringToFormat.filter { it != char }
            stringToFormat = stringToFormat.filter { it == char || (it != boldChar && it != underlineChar) }
            while (stringToFormat.indexOf(char) != -1) {
                val firstIndexOfChar = stringToFormat.indexOf(char)
                // Removing the opening marker first shifts the closing one left by one, so its
                // index becomes the exclusive end: "a*bc*d" gives (1, 3), covering "bc".
                stringToFormat =
                    stringToFormat.removeRange(IntRange(firstIndexOfChar, firstIndexOfChar))
                        .toString()
                val lastIndexOfChar = stringToFormat.indexOf(char)
                if (lastIndexOfChar > -1) {
                    stringToFormat =
                        stringToFormat.removeRange(IntRange(lastIndexOfChar, lastIndexOfChar))
                            .toString()
                }

                // An unmatched trailing marker leaves lastIndexOfChar at -1 and adds no range.
                if (firstIndexOfChar != -1 && lastIndexOfChar != -1) {
                    indexPairList.add(
                        Pair(
                            first = firstIndexOfChar,
                            second = lastIndexOfChar
                        )
                    )
                }
            }
            // The next marker is processed on the text with only this marker removed.
            stringToFormat = remainingString
            indexOfList[char] = indexPairList

            if(isBoldAndUnderlineExists)
                indexOfList[boldChar] = indexPairList
        }
        indexOfList
    }

    // The displayed text comes from the same normalized string as mapper's offsets, minus both
    // markers.
    val listToFill = listOf<Char>(boldChar, underlineChar)
    val stringFormattedResult = preFormat(listToFill)
        .filter{ it != boldChar && it != underlineChar}

    return SpannableString(stringFormattedResult).also { spannableString ->
        mapper(listToFill).entries.forEach {
            when(it.key){
                boldChar -> {
                    it.value.forEach {
                        // Each range is start-inclusive and end-exclusive, matching how mapper
                        // built it.
                        spannableString.setSpan(StyleSpan(Typeface.BOLD), it.first, it.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                underlineChar -> {
                    it.value.forEach {
                        spannableString.setSpan(UnderlineSpan(), it.first, it.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
    }
}
