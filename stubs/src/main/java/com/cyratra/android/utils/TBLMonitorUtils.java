// Stand-in for the Taboola news SDK's monitor text helpers (com.cyratra.android), not the real library: names sizes and measure modes.
package com.cyratra.android.utils;

import android.view.View;
import android.view.ViewGroup;

public final class TBLMonitorUtils {

    private TBLMonitorUtils() {
    }

    public static String sizeToString(int size) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return "MATCH_PARENT";
        }
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return "WRAP_CONTENT";
        }
        return String.valueOf(size);
    }

    public static String measureSpecToString(int mode) {
        if (mode == View.MeasureSpec.EXACTLY) {
            return "EXACTLY";
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return "AT_MOST";
        }
        return "UNSPECIFIED";
    }
}
