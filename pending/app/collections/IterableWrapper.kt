package app.collections

import java.util.ArrayList

import app.serial.DescriptorFactory

import kotlin.jvm.internal.r_2

// Iterates over one of several kinds of source; kind selects which one.
class IterableWrapper(val source: Any?, val kind: Int) : Iterable<Any?> {

    private fun iterator1(): Iterator<Any?> = when (kind) {
        0 -> (source as ArrayList<*>).iterator()
        // Every kind other than 0 and 1 expects a DescriptorFactory whose captured value is an
        // array.
        1 -> o7.b_2(source as n7.d_2)
        else -> kotlin.jvm.internal.a_2(r_2.c((source as DescriptorFactory).captured as Array<Any?>))
    }

    override fun iterator(): Iterator<Any?> = iterator1()
}
