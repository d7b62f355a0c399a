package com.s22.launcher.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * Radio switches used by the notification toolbar.
 */
public class SwitchUtil {
    /** Turns mobile data on or off through the hidden setMobileDataEnabled; a refusal is ignored. */
    public static void setMobileData(Context context, boolean enabled) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any failure to find or invoke the method is printed, and the call returns without
            // changing anything.
            Method method = manager.getClass().getMethod("setMobileDataEnabled", boolean.class);
            method.invoke(manager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
