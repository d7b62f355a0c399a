/*
 * Packs several one-argument lambdas into one class; kind picks the branch and captured supplies
 * its data. Kind 0 fills a descriptor builder with a "type" element and a "value" element. Kinds 1
 * and 5 turn an element index into "entry: text". Kind 3 logs a throwable and starts an adapter
 * refresh for a theme preview activity. The last branch renders collection elements as text.
 */
package app.serial

import com.ironsource.sdk.controller.v_2
import com.ironsource.vh
import com.welrovan.theme.store.ThemePreviewActivity

import e8.i0_2
import e8.l0_2
import e8.x0_2

import c8.c

import app.themepreview.icons.AdapterRefreshCoroutine

import u6.t_2

import w7.o

// Holds several one-argument lambdas in one class; kind selects the one that invoke() runs.
class DescriptorBuilder(val captured: Any?, val kind: Int) : (Any?) -> Any? {

    private fun invoke1(p1: Any?): Any? {
        val a = t_2.a
        val b = captured
        return when (kind) {
            0 -> {
                val builder = p1 as c8.a_2
                val serializer = b as a8.f

                c8.a_2.a(builder, "type", x0_2.b)
                // For a serializer whose a gives Foo through c(), s becomes
                // kotlinx.serialization.Polymorphic<Foo>.
                val s = "kotlinx.serialization.Polymorphic<" + (serializer.a as kotlin.jvm.internal.e).c() + ">"
                val contextualKind = c.k
                val typeParams = arrayOf<c8.f>()
                // Both checks throw before the value element is added, so a failing name leaves
                // only the "type" element in the builder.
                if (o7.h_2.e0(s)) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (contextualKind.equals(c8.h_2.j)) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val valueBuilder = c8.a_2(s)
                val size = valueBuilder.b.size
                val list = v6.f.X(typeParams)
                val valueDescriptor = c8.g(s, contextualKind, size, list, valueBuilder)
                c8.a_2.a(builder, "value", valueDescriptor)
                a
            }
            // Cases 1 and 5 return directly; the other branches hand back the value of the when.
            1 ->return (b as c8.g).e[p1 as Int] + ": " + (b as c8.g).f[p1 as Int].a()
                
            2 -> {
                v_2.k(b as v_2, p1 as vh)
            }
            3 ->  {
                val e1 = p1 as Throwable?
                e1?.printStackTrace()

                // This runs after the optional stack trace, so the refresh starts whether or not a
                // throwable arrived.
                r7.v_2.i(b as ThemePreviewActivity, o.a, AdapterRefreshCoroutine((b as ThemePreviewActivity), null), 2)
                a
            }
            4 -> { 
                (p1 as c8.a_2)
                b as i0_2
                a
            }
            5 -> 
                return (b as l0_2).e[p1 as Int] + ": " + (b as l0_2).g(p1 as Int).a()
            else -> {
                // An identity check writes a marker for the collection itself, so a collection
                // that contains itself does not recurse forever; a null p1 yields "null".
                if (p1 === (b as v6.c)) "(this Collection)" else p1.toString()
            }
        }
    }

    override fun invoke(p1: Any?): Any? = invoke1(p1)
}
