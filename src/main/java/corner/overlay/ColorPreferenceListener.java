/*
 * Saves a new corner color chosen in a preference and redraws the overlay corners, skipping both
 * steps when the value equals the color already stored.
 */
package corner.overlay;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;

import app.proxy.AdRequestBuilder;
import rounded.corners.roundcorner.MainActivity;

// Color preference change callback
public final class ColorPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final MainActivity activity;

    public ColorPreferenceListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        int i = MainActivity.mode;
        MainActivity mainActivity = this.activity;
        int w = AdRequestBuilder.getCornerColor(mainActivity.getApplicationContext());
        Integer num = (Integer) obj;
        // The new value must be an Integer or the cast fails; comparing it with the stored color
        // avoids a redundant synchronous commit and redraw.
        if (w != num.intValue()) {
            Context applicationContext = mainActivity.getApplicationContext();
            int intValue = num.intValue();
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putInt("pref_corner_color", intValue).commit();
            // The third refresh flag marks a color change, whereas the radius listener sets the
            // second flag and the corner-selection dialog sets the first.
            mainActivity.cornerOverlay.refreshCorners(false, false, true);
        }
        // Returning true lets the Preference record the value as well, even when nothing changed.
        return true;
    }
}
