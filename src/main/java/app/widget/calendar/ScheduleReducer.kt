/*
 * Packs three unrelated two-argument operations into one function object, chosen by variant.
 * Variant 0 compares ScheduleEntry timestamps, 1 joins coroutine context elements into a
 * comma-separated string, and any other value merges an element into a coroutine context. Each
 * variant casts its arguments to the types it needs, so a mismatch throws ClassCastException.
 */
package app.widget.calendar

import app.calendar.ScheduleEntry
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ScheduleReducer(val variant: Int) : (Any?, Any?) -> Any? {
    override fun invoke(big: Any?, other: Any?): Any? {
        when (variant) {
            0 -> {
                val left = big as ScheduleEntry
                val right = other as ScheduleEntry
                // Gives ascending order: timestamps 1000 and 4000 give -3000, so the first entry
                // sorts earlier. The Long difference is narrowed to Int.
                return (left.timestamp - right.timestamp).toInt()
            }
            1 -> {
                val Samples = big as String
                val jsonObject = other as CoroutineContext.Element
                // An empty accumulator yields just the element's text; otherwise ", " and the
                // element are appended.
                return if (Samples.isEmpty()) {
                    jsonObject.toString()
                } else {
                    "$Samples, $jsonObject"
                }
            }
            else -> {
                val context = big as CoroutineContext
                val element = other as CoroutineContext.Element
                // Removing the element's key lets the new element replace any old one with that
                // key. The continuation interceptor is then kept last: merging B into A +
                // interceptor gives A + B + interceptor. If nothing remains after the removal, the
                // element alone is returned.
                val minus = context.minusKey(element.key)
                if (minus === EmptyCoroutineContext) {
                    return element
                } else {
                    val continuationInterceptor = minus[ContinuationInterceptor]
                    if (continuationInterceptor == null) {
                        return minus + element
                    } else {
                        val minus2 = minus.minusKey(ContinuationInterceptor)
                        return if (minus2 === EmptyCoroutineContext) {
                            element + continuationInterceptor
                        } else {
                            minus2 + element + continuationInterceptor
                        }
                    }
                }
            }
        }
    }
}
