/*
 * Handles the two buttons of the app selection screen. Mode 0 cancels and closes it. Any other
 * mode, once the activity has loaded, gathers the component names of every selected app from the
 * shared allApps list and returns them under "extra_selected" with RESULT_OK. If fewer than
 * minCount apps are selected, it shows a toast and keeps the screen open.
 */
package app.select.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;

public final class SelectAppsButtonListener implements View.OnClickListener {
    public final int mode;

    public final SelectAppsActivity activity;

    public SelectAppsButtonListener(SelectAppsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
            default: {
                SelectAppsActivity activity = this.activity;
                // Taps made before loaded is set do nothing at all.
                if (activity.loaded) {
                    final Intent intent = new Intent();

                    final ArrayList<ComponentName> list = new ArrayList<>();
                    for (int i = 0; i < SelectAppsActivity.allApps.size(); i++) {

                        if (SelectAppsActivity.allApps.get(i).selected) {
                            list.add(SelectAppsActivity.allApps.get(i).componentName);
                        }
                    }
                    // Example: with minCount 3 and two apps selected, the toast reads "Please
                    // select at least 3 apps" and no result is set.
                    if (list.size() >= activity.minCount) {
                        intent.putExtra("extra_selected", list);

                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, "Please select at least " + activity.minCount + " apps", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
