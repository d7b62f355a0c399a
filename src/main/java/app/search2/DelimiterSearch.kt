/*
 * Finds the first occurrence of any of a list of delimiter strings at or after a start index, and
 * returns its position with the matched delimiter's length. It is used as a function value of type
 * (CharSequence, Int) -> Pair<Int, Int>?, where null means no delimiter was found.
 */
package app.search2

class DelimiterSearch(
    val delimiters: List<String>,
) : (CharSequence, Int) -> Pair<Int, Int>? {
    override fun invoke(text: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val result = when (delimiters.size) {
            1 -> {
                // With one delimiter, a plain indexOf from startIndex does the search.
                val index = text.indexOf(delimiters.single(), startIndex)
                if (index >= 0) index to delimiters.single() else null
            }
            else -> run {
                // Every position from the clamped start up to text.length inclusive is tried. At
                // each position the first delimiter in list order that matches wins, so with [",",
                // ",,"] the text ",," yields ",". A start past the end gives an empty range and
                // null, and an empty delimiter list never matches.
                val fromIndex = startIndex.coerceAtLeast(0)
                val forward = IntProgression.fromClosedRange(fromIndex, text.length, 1)
                // Both branches run the same scan. regionMatches returns false when a delimiter
                // would run past the end of the text.
                when (text) {
                    is String -> {
                        var index = fromIndex
                        val last = forward.last
                        if (index <= last) {
                            while (true) {
                                val delimiter = delimiters.firstOrNull { delim ->
                                    delim.regionMatches(0, text, index, delim.length, ignoreCase = false)
                                }
                                if (delimiter != null) {
                                    return@run index to delimiter
                                }
                                if (index == last) {
                                    return@run null
                                }
                                index++
                            }
                        }
                        return@run null
                    }
                    else -> {
                        var index = fromIndex
                        val last = forward.last
                        if (index <= last) {
                            while (true) {
                                val delimiter = delimiters.firstOrNull { delim ->
                                    delim.regionMatches(0, text, index, delim.length, ignoreCase = false)
                                }
                                if (delimiter != null) {
                                    return@run index to delimiter
                                }
                                if (index == last) {
                                    return@run null
                                }
                                index++
                            }
                        }
                        return@run null
                    }
                }
            }
        } ?: return null
        // The match becomes its length: for [";", ","] in "a;b,c" from 0, the result is 1 to 1.
        return result.first to result.second.length
    }
}
