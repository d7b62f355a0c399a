/*
 * Saving a group keeps its state in two places: the picked app list goes to the groups delegate,
 * while the title and keep-apps flag are written into the drawer-groups preference string. That
 * string holds records of four ';'-separated fields (group id, title, a third field copied
 * unchanged, keep-apps "1"/"0"). The save path rewrites every record in order and then ends the
 * picker with RESULT_OK.
 */
package com.s22.launcher;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.launcher.support.TaggedDelegate;
import app.prefs.PrefHelper;

import java.util.ArrayList;

/**
 * The buttons of the group app picker: 0 the keep-apps row toggles its check box, 1 saves the
 * group (its apps, title and keep-apps flag) and closes, 2 closes without saving.
 */
public final class AppsDrawerGroupClickListener implements View.OnClickListener {
    public final AppsDrawerGroupSelectAppsActivity activity;
    public final int kind;

    public AppsDrawerGroupClickListener(AppsDrawerGroupSelectAppsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.keepAppsCheck.toggle();
                return;
            case 1:
                // The picker's own selectionHelper is used when it has one; otherwise the shared
                // groups instance is used.
                TaggedDelegate groups = activity.selectionHelper != null ? activity.selectionHelper : TaggedDelegate.getGroupsInstance(activity);
                // With no selection the app list is left as it was, but the title and flag below
                // are still saved.
                if (activity.selectedApps != null) {
                    groups.saveGroup(activity.groupId, new ArrayList(activity.selectedApps));
                }
                // A title that is blank after trimming keeps the group's stored title.
                String title = activity.groupNameEdit.getText().toString().trim();
                String[] fields = PrefHelper.getDrawerGroups(activity).split(";");
                StringBuilder saved = new StringBuilder();
                // Each pass copies one four-field record, and an incomplete trailing record is
                // dropped. For example, "g1;Work;x;0;g2;Games;y;1;" with groupId g2, title "Play"
                // and the box unchecked becomes "g1;Work;x;0;g2;Play;y;0;".
                for (int i = 0; i + 3 < fields.length; i += 4) {
                    boolean edited = TextUtils.equals(fields[i], activity.groupId);
                    saved.append(fields[i]).append(';')
                            .append(edited && !title.isEmpty() ? title : fields[i + 1]).append(';')
                            .append(fields[i + 2]).append(';')
                            .append(edited ? (activity.keepAppsCheck.isChecked() ? "1" : "0") : fields[i + 3]).append(';');
                }
                PrefHelper.setDrawerGroups(activity, saved.toString());
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            default:
                activity.finish();
        }
    }
}
