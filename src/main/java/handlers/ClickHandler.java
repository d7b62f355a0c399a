package handlers;

import android.preference.PreferenceManager;
import android.view.View;

import com.s22.launcher.hide.ChoseNotificationAppActivity;

/**
 * The buttons of the notification app picker: 0 saves the picked app ("package;class;", empty for
 * the default) under the picker's key and closes it, 1 closes it unchanged.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ChoseNotificationAppActivity activity;
    public final int kind;

    public ClickHandler(ChoseNotificationAppActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 only closes.
        if (kind == 0) {
            StringBuilder selection = new StringBuilder();
            for (Object item : activity.selectedItems) {
                // Appended by toString with no separator; an empty selection saves the empty
                // string, the default.
                selection.append(item);
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString(ChoseNotificationAppActivity.extraKey, selection.toString()).apply();
        }
        activity.finish();
    }
}
