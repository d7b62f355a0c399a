/*
 * Holds one shared random source, picked once at class load: ThreadLocalRandomSource when e7.a_2.a
 * is non-null and below 34, otherwise k7.a_2.
 */
package app.random;

public abstract class AppHolder {
    public static final Logger2 provider;

    static {
        Integer num = e7.a_2.a;
        boolean z = false;
        if (num != null && num.intValue() < 34) {
            z = true;
        }
        provider = z ? new ThreadLocalRandomSource() : new k7.a_2();
    }

    public AppHolder() {
    }

    public AppHolder(int i) {
    }
}
