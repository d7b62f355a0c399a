package app.launcher.util;

import java.util.regex.Pattern;

/**
 * Launcher helpers. The full set is the first commit's pending/app/launcher/util/LauncherUtils2.kt,
 * which cannot compile yet; this holds the member the notification listener calls, with that
 * file's body.
 */
public final class LauncherUtils2 {

    /**
     * Splits a stored component list; values are separated by ';' and a string without one
     * yields one element.
     */
    public static String[] splitComponentNames(String str) {
        if (str == null) {
            return null;
        }
        return Pattern.compile(";").split(str);
    }
}
