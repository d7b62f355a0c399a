/*
 * Handles the buttons of the notification settings dialogs, chosen by mode. Mode 0 opens the
 * system app-widget picker through a widget host kept on the fragment. Any other mode opens the
 * notification-listener access settings and dismisses the dialog.
 */
package com.s22.launcher.setting.fragment;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import android.preference.CheckBoxPreference;
import android.appwidget.AppWidgetHost;

public final class NotificationPreClickListener implements DialogInterface.OnClickListener {

    public final int mMode;
    public final NotificationPreFragment fragment;

    public NotificationPreClickListener(NotificationPreFragment fragment, int i) {
        this.mMode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NotificationPreFragment fragment = this.fragment;
        switch (mMode) {
            case 0:
                CheckBoxPreference checkBoxPreference = NotificationPreFragment.missedCallPref;
                Intent intent = new Intent();
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_PICK);

                // The host is created once, with host id 1025, and stored on the fragment so later
                // clicks reuse it. Errors from startListening, including Error types, are ignored
                // so the picker still opens.
                if (fragment.appWidgetHostHelper == null) {
                    fragment.appWidgetHostHelper = new AppWidgetHost(fragment.mContext, 1025);

                    try {
                        fragment.appWidgetHostHelper.startListening();
                    } catch (Exception | Error exception) { }
                }

                // A new widget id is allocated on each click and passed to the picker as an extra.
                // The result comes back to the fragment under request code 1110.
                intent.putExtra("appWidgetId", fragment.appWidgetHostHelper.allocateAppWidgetId());
                fragment.startActivityForResult(intent, 1110);
                return;
            default:
                CheckBoxPreference checkBoxPreference2 = NotificationPreFragment.missedCallPref;
                fragment.getClass();
                Intent intent2 = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in a separate task.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                fragment.startActivity(intent2);
                dialog.dismiss();

                return;
        }
    }
}
