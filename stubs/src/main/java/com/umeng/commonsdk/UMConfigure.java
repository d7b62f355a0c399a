// Stand-in for the Umeng common SDK (com.umeng.commonsdk), not the real library: nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;

    private UMConfigure() {
    }

    /**
     * Ignores its arguments and only sets the flag, unlike Umeng's init, which starts the SDK.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
