/*
 * Supplies the shared body of a double-valued stream pipeline. Intermediate operations each return
 * a new stage built on this one with a set of flag bits, and terminal operations pass an operation
 * object to C and cast what it returns. Sums and averages are collected into a double array and
 * then corrected for infinities. Spliterators and sinks must already be the double-specialized
 * types, since other kinds are not adapted and raise an exception.
 */
package j$.util.stream;

import j$.util.Objects;
import j$.util.Spliterator;

import java.util.Iterator;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.IntFunction;
import java.util.function.ObjDoubleConsumer;
import java.util.function.Supplier;

public abstract class z_2 extends a_2 implements DoubleStream {
    @Override
    public final DoubleStream a() {
        int flags = h4_2.a;
        return new E2(this, h4_2.a, 1);
    }

    @Override
    public final DoubleStream c() {
        return new s_2(this, Z2.t, 2);
    }

    @Override
    public final DoubleStream d() {
        int flags = h4_2.a;
        return new V3(this, h4_2.b, 0);
    }

    @Override
    public final DoubleStream e() {
        return new s_2(this, Z2.p | Z2.n, 0);
    }

    @Override
    public final DoubleStream sorted() {
        return new E2(this, Z2.q | Z2.o, 0);
    }

    @Override
    public final LongStream i() {
        return new u(this, Z2.p | Z2.n, 0);
    }

    @Override
    public final IntStream t() {
        return new t_2(this, Z2.p | Z2.n, 0);
    }

    @Override
    public final j$.util.OptionalDouble findAny() {
        return (j$.util.OptionalDouble) C(E.d);
    }

    @Override
    public final j$.util.OptionalDouble findFirst() {
        return (j$.util.OptionalDouble) C(E.c);
    }

    /**
     * Pushes elements one at a time, calling sink.n() before each tryAdvance, so the loop ends
     * when n() returns true or the spliterator runs dry; the result is true only in the first
     * case. A sink that isn't a DoubleConsumer is wrapped in j$.util.D unless I3.a is set, in
     * which case it throws.
     */
    @Override
    public final boolean G(Spliterator spliterator, Sink sink) {
        j$.util.U doubleSpliterator = T(spliterator);
        DoubleConsumer consumer;
        if (sink instanceof DoubleConsumer) {
            consumer = (DoubleConsumer) sink;
        } else {
            if (I3.a) {
                I3.a(a_2.class, "using DoubleStream.adapt(Sink<Double> s)");
                throw null;
            }
            Objects.requireNonNull(sink);
            consumer = new j$.util.D(sink, 1);
        }
        boolean cancelled;
        do {
            cancelled = sink.n();
        } while (!cancelled && doubleSpliterator.tryAdvance(consumer));
        return cancelled;
    }

    @Override
    public final j$.util.OptionalDouble average() {
        // Index 2 of the collected array is the divisor, so it acts as the element count; when it
        // is not greater than zero, NaN included, the empty OptionalDouble is returned. Indices 0
        // and 1 are added to give the total, and the last slot holds the simple sum.
        double[] sums = (double[]) collect(new j$.time.format.b_2(21), new j$.time.format.b_2(22), new j$.time.format.b_2(23));
        if (!(sums[2] > 0.0d)) {
            return j$.util.OptionalDouble.c;
        }
        Set set = Collectors.a;
        double total = sums[0] + sums[1];
        double simpleSum = sums[sums.length - 1];
        // When the corrected total is NaN but the simple sum is infinite, the infinite value is
        // used, so a stream holding an infinity can average to that infinity rather than NaN.
        if (Double.isNaN(total) && Double.isInfinite(simpleSum)) {
            total = simpleSum;
        }
        return new j$.util.OptionalDouble(total / sums[2]);
    }

    /**
     * Returns the spliterator unchanged only when it is already a j$.util.U; every other input
     * ends in an exception, either a thrown null (a NullPointerException) after I3.a is called, or
     * UnsupportedOperationException.
     */
    public static j$.util.U T(Spliterator spliterator) {
        if (spliterator instanceof j$.util.U) {
            return (j$.util.U) spliterator;
        }
        if (I3.a) {
            I3.a(a_2.class, "using DoubleStream.adapt(Spliterator<Double> s)");
            throw null;
        }
        throw new UnsupportedOperationException("DoubleStream.adapt(Spliterator<Double> s)");
    }

    /**
     * forEach and forEachOrdered differ only in the boolean passed to L.
     */
    @Override
    public void forEach(DoubleConsumer doubleConsumer) {
        Objects.requireNonNull(doubleConsumer);
        C(new L(doubleConsumer, false));
    }

    @Override
    public void forEachOrdered(DoubleConsumer doubleConsumer) {
        Objects.requireNonNull(doubleConsumer);
        C(new L(doubleConsumer, true));
    }

    @Override
    public final StreamShape H() {
        return StreamShape.DOUBLE_VALUE;
    }

    @Override
    public final F0 E(a_2 pipeline, Spliterator spliterator, boolean flag, IntFunction intFunction) {
        return v1_2.z(pipeline, spliterator, flag);
    }

    @Override
    public final Spliterator P(a_2 pipeline, Supplier supplier, boolean flag) {
        return new k3_2(pipeline, supplier, flag);
    }

    @Override
    public final x0_2 I(long size, IntFunction intFunction) {
        return v1_2.D(size);
    }

    /**
     * Boxing adds a stage with no flag bits, while mapToObj passes Z2.p | Z2.n.
     */
    @Override
    public final Stream boxed() {
        j$.time.format.b_2 boxingFunction = new j$.time.format.b_2(26);
        return new r_2(this, 0, boxingFunction, 0);
    }

    @Override
    public final Stream mapToObj(DoubleFunction doubleFunction) {
        Objects.requireNonNull(doubleFunction);
        return new r_2(this, Z2.p | Z2.n, doubleFunction, 0);
    }

    @Override
    public final j$.util.G iterator_2() {
        j$.util.U doubleSpliterator = spliterator_2();
        Objects.requireNonNull(doubleSpliterator);
        return new j$.util.h0_2(doubleSpliterator);
    }

    /**
     * Every spliterator handed out goes through T, so spliterator_2, iterator_2 and iterator all
     * throw unless the superclass spliterator is a j$.util.U.
     */
    @Override
    public final j$.util.U spliterator_2() {
        return T(super.spliterator());
    }

    @Override
    public final DoubleStream b(j$.time.format.s_2 operation) {
        Objects.requireNonNull(operation);
        return new w_2(this, Z2.p | Z2.n | Z2.t, operation, 0);
    }

    @Override
    public final DoubleStream peek(DoubleConsumer doubleConsumer) {
        Objects.requireNonNull(doubleConsumer);
        return new w_2(this, doubleConsumer);
    }

    /**
     * Zero is accepted; a negative size throws IllegalArgumentException whose message is the
     * value, for example "-3" for limit(-3).
     */
    @Override
    public final DoubleStream limit(long maxSize) {
        if (maxSize >= 0) {
            return w2_2.e(this, 0, maxSize);
        }
        throw new IllegalArgumentException(Long.toString(maxSize));
    }

    /**
     * i is the sign of n: skip(0) returns this same stream without a new stage, a positive n adds
     * a stage with -1 as its limit, and a negative n throws.
     */
    @Override
    public final DoubleStream skip(long n) {
        int i = (n > 0 ? 1 : (n == 0 ? 0 : -1));
        if (i >= 0) {
            return i == 0 ? this : w2_2.e(this, n, -1);
        }
        throw new IllegalArgumentException(Long.toString(n));
    }

    /**
     * Each value is boxed, deduplicated as an object and unboxed again with b_2(27), so every
     * element pays for boxing.
     */
    @Override
    public final DoubleStream distinct() {
        return ((d2_2) boxed()).distinct().mapToDouble(new j$.time.format.b_2(27));
    }

    /**
     * Same infinity correction as average: an infinite simple sum replaces a NaN corrected total.
     */
    @Override
    public final double sum() {
        double[] sums = (double[]) collect(new p_2(0), new p_2(1), new j$.time.format.b_2(19));
        Set set = Collectors.a;
        double total = sums[0] + sums[1];
        double simpleSum = sums[sums.length - 1];
        if (Double.isNaN(total) && Double.isInfinite(simpleSum)) {
            return simpleSum;
        }
        return total;
    }

    @Override
    public final j$.util.OptionalDouble min() {
        return reduce(new j$.time.format.b_2(20));
    }

    @Override
    public final j$.util.OptionalDouble max() {
        return reduce(new j$.time.format.b_2(29));
    }

    @Override
    public final long count() {
        return ((Long) C(new C1(1))).longValue();
    }

    @Override
    public final j$.util.DoubleSummaryStatistics summaryStatistics() {
        return (j$.util.DoubleSummaryStatistics) collect(new j$.time.format.b_2(9), new j$.time.format.b_2(24), new j$.time.format.b_2(25));
    }

    @Override
    public final double reduce(double d, DoubleBinaryOperator doubleBinaryOperator) {
        Objects.requireNonNull(doubleBinaryOperator);
        return ((Double) C(new E1(StreamShape.DOUBLE_VALUE, doubleBinaryOperator, d))).doubleValue();
    }

    /**
     * Unlike the identity form above, the result is an OptionalDouble, so an empty stream has no
     * fallback value.
     */
    @Override
    public final j$.util.OptionalDouble reduce(DoubleBinaryOperator doubleBinaryOperator) {
        Objects.requireNonNull(doubleBinaryOperator);
        return (j$.util.OptionalDouble) C(new y1_2(StreamShape.DOUBLE_VALUE, doubleBinaryOperator, 1));
    }

    /**
     * biConsumer is null-checked and wrapped in o before supplier and accumulator are checked, so
     * a null combiner is reported first; the wrapper, not biConsumer itself, is what A1 receives.
     */
    @Override
    public final Object collect(Supplier supplier, ObjDoubleConsumer objDoubleConsumer, BiConsumer biConsumer) {
        Objects.requireNonNull(biConsumer);
        o combiner = new o(biConsumer, 0);
        Objects.requireNonNull(supplier);
        Objects.requireNonNull(objDoubleConsumer);
        Objects.requireNonNull(combiner);
        return C(new A1(StreamShape.DOUBLE_VALUE, combiner, objDoubleConsumer, supplier, 1));
    }

    /**
     * q, h and y differ only in the s0_2 mode passed: ANY, ALL or NONE.
     */
    @Override
    public final boolean q() {
        return ((Boolean) C(v1_2.N(s0_2.ANY))).booleanValue();
    }

    @Override
    public final boolean h() {
        return ((Boolean) C(v1_2.N(s0_2.ALL))).booleanValue();
    }

    @Override
    public final boolean y() {
        return ((Boolean) C(v1_2.N(s0_2.NONE))).booleanValue();
    }

    @Override
    public final double[] toArray() {
        return (double[]) v1_2.G((z0_2) D(new j$.time.format.b_2(28))).d();
    }

    @Override
    public Iterator iterator() {
        return iterator_2();
    }

    public z_2(Spliterator spliterator, int i, boolean flag) {
        super(spliterator, i, flag);
    }

    public z_2(a_2 pipeline, int i) {
        super(pipeline, i);
    }
}
