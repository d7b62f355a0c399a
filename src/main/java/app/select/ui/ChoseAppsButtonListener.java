/*
 * Closes the choose-apps screen from one of two buttons. Mode 0 returns RESULT_OK with the
 * activity's selectedApps under the "intent_key_apps" extra. Any other mode returns
 * RESULT_CANCELED with no data.
 */
package app.select.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welrovan.select.activities.ChoseAppsActivity;

public final class ChoseAppsButtonListener implements View.OnClickListener {
    public final int mode;

    public final ChoseAppsActivity activity;

    public ChoseAppsButtonListener(ChoseAppsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
            case 0: {
                final ChoseAppsActivity activity = this.activity;
                final Intent resultIntent = new Intent();
                // selectedApps travels as a parcelable list, so its elements must be Parcelable
                // for this call to compile.
                resultIntent.putParcelableArrayListExtra("intent_key_apps", activity.selectedApps);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        }
    }

}
