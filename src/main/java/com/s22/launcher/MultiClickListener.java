/*
 * Handles list item clicks for two adapters, chosen by mode. Mode 0 treats data as a
 * FolderAppsAdapter and forwards the click to the folder layout's launcher, using the folder icon
 * in place of the tapped view at one position that depends on the expand type. Any other mode
 * treats data as a CalendarAdapter: it requests calendar read permission when that is missing, and
 * otherwise selects the tapped day, refreshes the adapter and loads that day's events.
 */
package com.s22.launcher;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.calendar.CalendarAdapter;
import app.loadingicon.RequestLayoutView;
import app.ui.layout.AppConfig;

import java.util.Date;

public final class MultiClickListener implements View.OnClickListener {
    public final Object data;
    public final int mode;
    public final int position;

    public MultiClickListener(final int position, final int mode, final Object data) {
        this.mode = mode;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            default:
                // When the check returns anything other than 0 on API 23 and above, READ_CALENDAR
                // is requested through the widget's context cast to an Activity, and the click
                // stops there.
                if (AppConfig.atLeastApi23 && RequestLayoutView.checkPermission(((CalendarAdapter) data).widget.getContext()) != 0) {
                    RequestLayoutView.requestPermissions((Activity) ((CalendarAdapter) data).widget.getContext(), new String[]{"android.permission.READ_CALENDAR"});
                    return;
                }
                final String dayText = ((CalendarAdapter) data).widget.dayCells.get(position);
                // Cells whose text is empty or not all digits go to the widget's own onClick; a
                // digit cell such as "14" sets currentDay to 14.
                if (TextUtils.isEmpty(dayText) || !TextUtils.isDigitsOnly(dayText)) {
                    ((CalendarAdapter) data).widget.onClick(view);
                    return;
                }
                ((CalendarAdapter) data).widget.currentDay = Integer.parseInt(dayText);
                // The event query starts from today's date with the day of month replaced and
                // hours set to zero, while minutes and seconds keep their current values.
                final Date date = new Date();
                date.setDate(((CalendarAdapter) data).widget.currentDay);
                date.setHours(0);
                ((CalendarAdapter) data).notifyDataSetChanged();
                ((CalendarAdapter) data).widget.loadEvents(date.getTime());
                return;
            case 0:
                final FolderExpandLayout layout = ((FolderAppsAdapter) data).layout;
                if (layout.launcher instanceof Launcher) {
                    // Position 8 with expand type 0, or position 3 with expand type 1, sends the
                    // folder icon to the launcher's onClick in place of the tapped view; nothing
                    // happens unless the launcher is a Launcher.
                    if (layout.expandType == 0 && position == 8 || layout.expandType == 1 && position == 3) {
                        layout.launcher.onClick(layout.folderIcon);
                        return;
                    }
                    layout.launcher.onClick(view);
                }
                return;
        }
    }
}
