/*
 * Holds a single int constant, TAG, set to 0.
 */
package app.util;

import java.util.HashMap;

public abstract class Defaults {
    public static final int TAG = 0;

    static {
        new HashMap();
        new HashMap();
        new HashMap();
    }
}
