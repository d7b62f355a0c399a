/*
 * Reads the notification toolbar's item string from the default shared preferences under one key.
 */
package com.s22.launcher.setting.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import com.s22.notificationtoolbar.NotificationToolbarMoreActivity;

/**
 * Settings read by the notification toolbar.
 */
public class SettingsPrefs {
    public static final String PREF_TOOLBAR_ITEMS = "pref_notification_toolbar_items";

    /** The toolbar's items, ";"-separated: tool keys or flattened components. */
    public static String getToolbarItems(Context context) {
        // With nothing stored this yields "key_all_apps;key_wifi;key_data;key_battery;key_boost";
        // keyTorch is not among the defaults.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TOOLBAR_ITEMS,
                NotificationToolbarMoreActivity.keyAllApps + ";" + NotificationToolbarMoreActivity.keyWifi
                        + ";" + NotificationToolbarMoreActivity.keyData + ";"
                        + NotificationToolbarMoreActivity.keyBattery + ";"
                        + NotificationToolbarMoreActivity.keyBoost);
    }
}
