package durations

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds

/**
 * Arithmetic on raw encoded durations: the value shifted left by one, the low bit set when the
 * value is in milliseconds rather than nanoseconds.
 */
object Spans {
    /**
     * Sums within ±MAX_NANOS keep nanosecond precision; larger sums fall back to milliseconds so
     * the value still fits after the shift.
     */
    private const val MAX_NANOS = 4611686018426999999L

    @JvmStatic
    fun plus(first: Long, second: Long): Long {
        val sum = decode(first) + decode(second)
        if (sum.isInfinite()) {
            // An infinite sum becomes the largest or smallest millisecond value, low bit set.
            return if (sum.isPositive()) (Long.MAX_VALUE shr 1 shl 1) + 1 else (-(Long.MAX_VALUE shr 1) shl 1) + 1
        }
        val nanos = sum.inWholeNanoseconds
        if (-MAX_NANOS <= nanos && nanos <= MAX_NANOS) {
            return nanos shl 1
        }
        return (sum.inWholeMilliseconds shl 1) + 1
    }

    private fun decode(raw: Long): Duration {
        val value = raw shr 1
        return if (raw and 1L == 0L) value.nanoseconds else value.milliseconds
    }
}
