/*
 * Immutable group of three reflected methods (get, set and invoke); any of them may be null, as in
 * the empty set.
 */
package app.reflect;

import java.lang.reflect.Method;

public final class MethodSet {
    public final Method getMethod;
    public final Method setMethod;
    public final Method invokeMethod;

    public MethodSet(Method method, Method method2, Method method3) {
        this.getMethod = method;
        this.setMethod = method2;
        this.invokeMethod = method3;
    }
}
