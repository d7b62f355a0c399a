/*
 * Click handler for the app chooser screen, with its behavior picked by mode. Mode 0 toggles the
 * hide-system-wide checkbox. Mode 1 confirms the selection and returns a result that depends on
 * the activity's request code. Any other mode cancels with result 0 and closes.
 */
package com.s22.launcher;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.s22launcher.galaxy.launcher.R;

import prefs.PrefsHelper;

public final class ChoseAppsClickListener implements View.OnClickListener {
    public final int mode;
    public final ChoseAppsActivity activity;

    public ChoseAppsClickListener(ChoseAppsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (activity.hideSystemWideCheckBox != null) {
                    CompoundButton compoundButton = activity.hideSystemWideCheckBox;
                    compoundButton.setChecked(!compoundButton.isChecked());
                }
                return;
            case 1:
                // Request codes 51, 71, 68 and 69 hand off to setSelectionResult. Any code not
                // listed below finishes with no result set here.
                int requestMode = activity.requestCode;
                if (requestMode == 51 || requestMode == 71 || requestMode == 68 || requestMode == 69) {
                    activity.setSelectionResult();
                } else {
                    switch (requestMode) {
	                    case 33:
	                        if (activity.hideSystemWideCheckBox != null) {
	                            boolean checked = activity.hideSystemWideCheckBox.isChecked();
	                            // The checkbox state is stored only on confirm, before the chosen
	                            // apps are returned.
	                            PrefsHelper.getInstance(activity).putBoolean(PrefsHelper.getPrefsName(activity), "pref_hide_apps_system_wide", checked);
	                        }
	                        final Intent intent = new Intent();
	                        intent.putStringArrayListExtra("intent_key_apps", activity.selectedApps2);
	                        // -1 is Activity.RESULT_OK, and the string list selectedApps2 is
	                        // returned under intent_key_apps.
	                        activity.setResult(-1, intent);
	                        break;
	                    case 34:
	                    case 35:
	                    case 36:
	                        // Codes 34 to 36 need at least two selected apps. With fewer, a toast
	                        // shows the limit and the return skips finish, so the chooser stays
	                        // open.
	                        if (activity.selectedApps != null && activity.selectedApps.size() >= 2) {
	                            if (activity.selectedApps == null) {
	                                activity.setResult(0);
	                                break;
	                            }
	                            final Intent resultIntent = new Intent();
	                            resultIntent.putParcelableArrayListExtra("intent_key_apps", activity.selectedApps);
	                            activity.setResult(-1, resultIntent);
	                            break;
	                        }
	                        Toast.makeText(activity, R.string.new_drawer_folder_limit, Toast.LENGTH_SHORT).show();
	                        return;
	                    default:
	                        break;
                    }
                }
                // Reached on every mode-1 path except the too-few-apps toast.
                activity.finish();
                return;
            default:
                activity.setResult(0);
                activity.finish();
                break;
            }
    }
}
