/*
 * Packs several no-argument lambdas into one class; kind chooses the branch and captured supplies
 * its input. Kinds 0 and 3 build named descriptors whose elements come from DescriptorBuilder
 * kinds 0 and 4. Kind 1 creates a saved-state controller for an owner. Kind 4 returns captured
 * unchanged, and other kinds pass a captured array through r_2.c.
 */
package app.serial

import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

import e8.i0_2
import e8.j0_2

import c8.c

import app.net.AppUtils

import kotlin.jvm.internal.r_2

// Holds several no-argument lambdas in one class; kind selects the one that invoke() runs.
class DescriptorFactory(val captured: Any?, val kind: Int) : () -> Any? {

    private fun invoke1(): Any? {
        return when (kind) {
            0 -> {
                val serializer = captured as a8.f
                val descriptor = AppUtils.buildDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    c.j,
                    emptyArray<c8.f>(),
                    DescriptorBuilder(serializer, 0),
                )
                val kClass = serializer.a
                // The built descriptor is returned paired with the serializer's a.
                return c8.b_2(descriptor, kClass)
            }
            1 -> return SavedStateRegistryController.create(captured as SavedStateRegistryOwner)
            2 -> {
                val b = captured as c8.g
                return j0_2.d(b, b.j)
            }
            3 -> return AppUtils.buildDescriptor(
                "kotlin.Unit",
                c8.h_2.m,
                emptyArray<c8.f>(),
                DescriptorBuilder(captured as i0_2, 4),
            )
            4 -> return captured
            else -> return r_2.c(captured as Array<Any?>)
        }
    }

    override fun invoke(): Any? = invoke1()
}
