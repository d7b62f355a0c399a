/*
 * Holds a shared empty method set and a static, mutable slot that caches a resolved one.
 */
package app.reflect;

public abstract class MethodCache {
    public static final MethodSet empty;
    public static MethodSet cache;

    static {
        empty = new MethodSet(null, null, null);
    }
}
