/*
 * Handles a click in one of several dialogs, choosing behaviour by type and casting target to the
 * object that owns that dialog. Type 0 is an app sort choice, type 1 drops the launcher's gesture
 * dialog reference, type 2 opens settings, and any other type ends the swipe-left prompt and
 * starts a search.
 */
package com.s22.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.prefs.PrefHelper;
import prefs.PrefsHelper;

import com.s22.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.s22.launcher.setting.pref.SettingsActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int type;

    public DialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Target must be an instance of the class the chosen case casts it to, or a
        // ClassCastException is thrown.
        switch (this.type) {
            case 0: {
                dialog.dismiss();
                AppsCustomizeTabHost appsCustomizeTabHost = (AppsCustomizeTabHost)this.target;
                // Choice index 3 opens the grid sort screen for a result under request code 301
                // and saves nothing; the dialog is already dismissed by then.
                if (which == 3) {
                    Intent gridAppSortIntent = new Intent(appsCustomizeTabHost.getContext(), DraggableGridViewPagerTestActivity.class);
                    Activity activity = (Activity)appsCustomizeTabHost.getContext();
                    activity.startActivityForResult(gridAppSortIntent, 301);
                    return;
                }
                PrefHelper.setAppsSortNewSecond(which, appsCustomizeTabHost.getContext());
                // The quick A–Z bar is switched on only for choice 0 and off for every other
                // stored choice.
                PrefHelper.setDrawerQuickAZBar(appsCustomizeTabHost.getContext(), which == 0);
                return;
            }
            case 1: {
                DockGestureDialog dockGestureDialog = (DockGestureDialog)this.target;
                Launcher launcher = dockGestureDialog.launcher;
                if (launcher.gestureDialog != null) {
                    launcher.gestureDialog = null;
                }
                return;
            }
            case 2: {
                SettingsActivity.startSettings(((HideAppsClickListener)this.target).activity);
                return;
            }
            default: {
                SearchLaunchListener searchLaunchListener = (SearchLaunchListener)this.target;
                Launcher launcher = searchLaunchListener.launcher;
                // Clearing this preference marks the first-time swipe-left prompt as answered
                // before the launcher is told and the search opens.
                PrefsHelper.getInstance(launcher).putBoolean(PrefsHelper.getPrefsName(launcher), "pref_enable_allow_swipe_left_first_time_string", false);
                searchLaunchListener.launcher.onSwipeLeftPromptHandled();
                searchLaunchListener.launchGoogleSearch();
            }
        }
    }
}
