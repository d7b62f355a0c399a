// Stand-in for the Taboola news SDK's string helpers (com.cyratra.android), not the real library: null-safe text and colour strings.
package com.cyratra.android.utils;

public final class TBLStringUtil {

    private TBLStringUtil() {
    }

    public static String getSafeString(String value) {
        return value == null ? "" : value;
    }

    public static String colorToHexString(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
