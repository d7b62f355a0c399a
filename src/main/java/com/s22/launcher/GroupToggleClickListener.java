/*
 * Dialog click that flips an app group's state between 1 and 0 and then saves every editable
 * group. Any state other than 1 becomes 1, and the check view is selected exactly when the new
 * state is 1.
 */
package com.s22.launcher;

import android.content.DialogInterface;
import android.widget.ImageView;

import app.prefs.PrefHelper;

public final class GroupToggleClickListener implements DialogInterface.OnClickListener {
    public final AppsDrawerGroupsActivity activity;
    public final ImageView checkView;
    public final AppGroup group;
    public final AppsDrawerGroupsActivity context;

    public GroupToggleClickListener(final AppsDrawerGroupsActivity activity, final ImageView imageView, final AppGroup group, final AppsDrawerGroupsActivity context) {
        super();
        this.activity = activity;
        this.checkView = imageView;
        this.group = group;
        this.context = context;
    }

    public final void onClick(final DialogInterface dialogInterface, final int which) {
        checkView.setSelected(group.state != 1);
        group.state = (group.state == 1) ? 0 : 1;
        if (activity.groups != null && activity.groups.size() != 0) {
            // Each editable group adds four fields, name;title;state;order;, so two editable
            // groups give eight fields. Nothing is saved when the group list is null or empty.
            final StringBuffer sb = new StringBuffer();
            for (final Object item : activity.groups) {
                final AppGroup appGroup = (AppGroup) item;
                if (appGroup.editable) {
                    sb.append(appGroup.name).append(";");
                    sb.append(appGroup.title).append(";");
                    sb.append(appGroup.state).append(";");
                    sb.append(appGroup.order).append(";");
                }
            }
            final String string = sb.toString();
            PrefHelper.setDrawerGroups(context, string);
        }
    }
}
