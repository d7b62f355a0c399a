/*
 * Shows the stored toolbar items as a plain list of the raw strings split on ";", and declares the
 * tool keys that SettingsPrefs puts in the default list. openMore can be called from any context
 * because it starts the screen in a new task.
 */
package com.s22.notificationtoolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.s22.launcher.setting.prefs.SettingsPrefs;

/**
 * The toolbar's "more" screen: lists the items the notification toolbar holds.
 */
public class NotificationToolbarMoreActivity extends Activity {
    /** Tool keys as stored in the ";"-separated toolbar item list. */
    public static final String keyAllApps = "key_all_apps";
    public static final String keyWifi = "key_wifi";
    public static final String keyData = "key_data";
    public static final String keyTorch = "key_torch";
    public static final String keyBattery = "key_battery";
    public static final String keyBoost = "key_boost";

    public static void openMore(Context context) {
        Intent intent = new Intent(context, NotificationToolbarMoreActivity.class);
        // Android requires this flag when the starting context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                SettingsPrefs.getToolbarItems(this).split(";")));
        setContentView(list);
    }
}
