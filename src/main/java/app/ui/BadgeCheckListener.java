/*
 * Handles a badge checkbox toggle by adding or removing the app's package in the adapter's shared
 * badgeApps list, then saving the whole list to preferences under "pref_show_badge_app". Apps
 * without a ComponentName are ignored.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.widget.CompoundButton;

import prefs.PrefsHelper;

import com.s22.launcher.AppInfo2;

public final class BadgeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AppInfo2 appInfo;
    public final BadgeAdapter badgeAdapter;

    public BadgeCheckListener(BadgeAdapter badgeAdapter, AppInfo2 appInfo) {
        this.badgeAdapter = badgeAdapter;
        this.appInfo = appInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        String packageName;
        Context context = this.badgeAdapter.context;
        ComponentName componentName = this.appInfo.componentName;
        if (componentName != null) {
            packageName = componentName.getPackageName();
            // badgeApps must be non-null here, although BadgeAdapter's bind step accepts a null
            // list.
            if (z) {
                // The contains checks keep each package in the list at most once.
                if (!this.badgeAdapter.badgeApps.contains(packageName)) {
                    this.badgeAdapter.badgeApps.add(packageName);
                }
            } else if (this.badgeAdapter.badgeApps.contains(packageName)) {
                this.badgeAdapter.badgeApps.remove(packageName);
            }
            if (!this.badgeAdapter.badgeApps.isEmpty()) {
                // Checked packages are stored as a ';'-separated list
                StringBuffer stringBuffer = new StringBuffer();
                // Example: ["a", "b"] is stored as "a;b;", with a trailing separator.
                for (Object append : this.badgeAdapter.badgeApps) {
                    stringBuffer.append((String) append);
                    stringBuffer.append(";");
                }
                packageName = stringBuffer.toString();
                try {
                    PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_show_badge_app", packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When nothing is ticked the stored value is an empty string.
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_show_badge_app", "");
            }
        }
    }
}
