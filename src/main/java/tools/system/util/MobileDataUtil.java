/*
 * Reads the global mobile_data setting. A value of 1 means on; any other value, a missing setting
 * or an error gives false.
 */
package tools.system.util;

import android.provider.Settings;

import com.s22.launcher.AppContextHolder;

/**
 * The system's own mobile data state.
 */
public class MobileDataUtil {
    public static boolean isEnabled() {
        try {
            return Settings.Global.getInt(AppContextHolder.sContext.getContentResolver(), "mobile_data", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
