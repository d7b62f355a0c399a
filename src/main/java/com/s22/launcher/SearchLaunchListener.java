/*
 * Opens search or calendar screens for the launcher. launchGoogleSearch tries the Google app's
 * search action first and falls back to the system's global search activity. onComplete, called
 * when a ripple animation finishes, opens the calendar for type 0 and requests the launcher's
 * search UI for any other type. The static Launcher.searchLaunched flag links the two attempts in
 * launchGoogleSearch.
 */
package com.s22.launcher;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.example.search.view.RippleView;

public final class SearchLaunchListener implements launcher.quickaction.RippleCompleteListener, GoogleSearchLauncher {

    public final int type;
    public final Launcher launcher;

    public SearchLaunchListener(Launcher launcher, int type) {
        this.type = type;
        this.launcher = launcher;
    }

    @Override
    public void launchGoogleSearch() {
        Launcher launcher = this.launcher;
        try {
            PackageManager pm = launcher.getPackageManager();
            // The Google app's presence is tested through its launch intent; when it is missing,
            // the first attempt is skipped.
            if (pm.getLaunchIntentForPackage("com.google.android.googlequicksearchbox") != null) {
                Intent intent = new Intent();
                intent.setAction("com.google.android.googlequicksearchbox.GOOGLE_SEARCH");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addCategory("android.intent.category.BROWSABLE");
                try {
                    launcher.startActivity(intent);
                    Launcher.searchLaunched = true;
                } catch (Exception e) {
                    // silent
                }
            }
            // Runs only while the shared static flag is false; a successful first attempt sets it
            // and so skips the global search fallback.
            if (!Launcher.searchLaunched) {
                // Any failure here, such as no global search activity being available, is
                // swallowed by the outer catch.
                ComponentName comp = ((SearchManager) launcher.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
                Intent searchIntent = new Intent();
                searchIntent.setComponent(comp);
                launcher.startActivity(searchIntent);
                Launcher.searchLaunched = true;
            }
        } catch (Exception e) {
            // silent
        }
    }

    @Override
    public void onComplete(RippleView view) {
        switch (type) {
            case 0:
                try {
                    // Opens the calendar provider root as a time/epoch view in a new task;
                    // failures are printed, not rethrown.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.parse("content://com.android.calendar/");
                    intent.setDataAndType(uri, "time/epoch");
                    launcher.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Types 1, 2 and any other value all take the same path.
                launcher.onSearchRequested();
                break;
            case 2:
                launcher.onSearchRequested();
                break;
            default:
                launcher.onSearchRequested();
                break;
        }
    }
}
