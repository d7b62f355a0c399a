// Stand-in for the Taboola news SDK's device details (com.cyratra.android), not the real library: reads the display height.
package com.cyratra.android.utils;

import android.content.Context;

public final class TBLSdkDetailsHelper {

    private TBLSdkDetailsHelper() {
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
