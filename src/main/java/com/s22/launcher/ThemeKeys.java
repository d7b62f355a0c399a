/*
 * Maps theme key ids 0 and 1 to their string names.
 */
package com.s22.launcher;

import android.util.SparseArray;

public abstract class ThemeKeys {

    public static final SparseArray keyNames = new SparseArray(2);
    static {
    	keyNames.put(0, "_all");
    	keyNames.put(1, "icon_shape");
    }
}
