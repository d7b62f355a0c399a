// Stand-in for the Taboola news SDK's CCPA helper (com.cyratra.android), not the real library: passes a value of 4 characters, else null.
package com.cyratra.android.utils;

public final class TBLCcpaUtil {

    private TBLCcpaUtil() {
    }

    public static String validateAndReturnCcpaValue(String value) {
        return value != null && value.length() == 4 ? value : null;
    }
}
