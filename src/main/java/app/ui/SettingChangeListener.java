/*
 * Handles colour preference changes for two settings screens chosen by mode. Mode 0 casts the
 * activity to DockBgSettingActivity and any other mode to SearchStyleActivity, so the mode must
 * match the activity passed in. The new value must be an Integer. Each branch stores the colour on
 * the activity, shows it in a ColorBoxDrawable swatch and refreshes the preview; returning true
 * lets the preference save the value.
 */
package app.ui;

import android.preference.Preference;

import androidx.appcompat.app.AppCompatActivity;

import app.colorpicker.ColorBoxDrawable;
import app.prefs.PrefHelper;

import com.s22.launcher.setting.DockBgSettingActivity;
import com.s22.launcher.setting.SearchStyleActivity;

public final class SettingChangeListener implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final AppCompatActivity activity;

    public SettingChangeListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (mode) {
            case 0:
                DockBgSettingActivity dockBgSettingActivity = (DockBgSettingActivity) activity;
                // onPreferenceChange runs before the new value is saved, so this compares it
                // against the current dock colour and skips an unchanged one.
                if (PrefHelper.getDockBackgroundColor(dockBgSettingActivity) != ((Integer) obj).intValue()) {
                    dockBgSettingActivity.color = (Integer) obj;
                    dockBgSettingActivity.colorIcon.setImageDrawable(new ColorBoxDrawable(dockBgSettingActivity.getResources(), dockBgSettingActivity.color.intValue(), 0));
                    BadgeDrawable badgeDrawable = dockBgSettingActivity.backgroundDrawable;
                    // Writes the colour straight into the activity's BadgeDrawable and invalidates
                    // it, so the preview redraws without creating a new drawable.
                    badgeDrawable.color = dockBgSettingActivity.color.intValue();
                    badgeDrawable.invalidateSelf();
                }
                return true;
            default:
                Integer num = (Integer) obj;
                SearchStyleActivity searchStyleActivity = (SearchStyleActivity) this.activity;
                // The search branch updates on every change, and refreshPreview rebuilds the
                // preview from barColor.
                searchStyleActivity.barColor = num.intValue();
                searchStyleActivity.bgColorPreview.setImageDrawable(new ColorBoxDrawable(searchStyleActivity.getResources(), searchStyleActivity.barColor, 0));
                searchStyleActivity.refreshPreview();
                return true;
        }
    }
}
