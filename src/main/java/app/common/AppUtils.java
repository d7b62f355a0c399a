package app.common;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Device helpers. The full class is the first commit's pending/app/app/common/AppUtils.kt, which
 * cannot compile yet; this holds the members the corner overlay and the favorites provider call,
 * with that file's bodies.
 */
public final class AppUtils {

    /**
     * @return the MIUI version number read from ro.miui.ui.version.name ("V8" gives 8), or -1
     */
    public static int getMiuiVersion() {
        String line = null;
        try {
            Method get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            String result = (String) get.invoke(null, "ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(result)) {
                line = result;
            }
        } catch (Exception e) {
        }
        if (line != null) {
            try {
                return Integer.parseInt(line.substring(1));
            } catch (Exception e) {
                Log.e("MiuiUtil", "get miui version code error, version : " + line);
                Log.e("MiuiUtil", Log.getStackTraceString(e));
            }
        }
        return -1;
    }

    /** @return the default locale's country in lower case ("us" for en_US) */
    public static String getCountryCode() {
        return java.util.Locale.getDefault().getCountry().toLowerCase(java.util.Locale.getDefault());
    }
}
