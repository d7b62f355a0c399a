package app.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Preference reads. The full class is the first commit's pending/app/prefs/PrefHelper.kt, which
 * cannot compile yet; this holds the member the notification listener calls, with that file's body.
 */
public final class PrefHelper {

    /**
     * @return the packages whose notifications are shown as badges, as one string
     */
    public static String getShowBadgeApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_show_badge_app", "");
    }
}
