/*
 * Supplies the rows of a gesture-target list in one of three modes, chosen once in the
 * constructor. The modes are a fixed set of launcher actions, the launcher's app list sorted by
 * name, or the activities that resolve the given intent. When showHeader is true, position 0 is a
 * synthetic "default" row that has no backing item, and every other position maps to items at
 * position minus one. getCount, getItem, getItemId and getView all apply that same offset.
 * ChooserItemClickListener reads items directly and uses the offset too, so both sides must change
 * together.
 */
package app.gesture;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.SwitchComparator;
import com.s22.launcher.gesture.AppChooserActivity;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ChooserAppAdapter extends BaseAdapter {
    public final AppChooserActivity chooserActivity;
    public final boolean showHeader;
    public final Intent intent;
    public final PackageManager packageManager;
    /**
     * Raw list of AppInfo2 rows. In the alphabetical branch it is replaced by a shallow clone of
     * the model's app list, so the filtering and sorting below reorder the copy, not the model's
     * own list.
     */
    public ArrayList items;

    public ChooserAppAdapter(AppChooserActivity chooserActivity, Intent intent, boolean showHeader, boolean sortAlphabetically) {
        super();
        this.chooserActivity = chooserActivity;
        this.intent = intent;
        this.packageManager = chooserActivity.getPackageManager();
        this.showHeader = showHeader;
        this.items = new ArrayList();

        // The call order here fixes the display order, and the third argument is the action id
        // that the click listener saves. Moving a call changes where the row appears but not the
        // value stored when it is picked.
        if (showHeader) {
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_open_hide_app,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_open_hide_apps, 14);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_all_app,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_appdrawer, 4);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_system_setting,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_system_settings, 2);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_edit_mode,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_edit_mode, 8);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_toggle_notification_bar,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_toggle_notificationbar, 10);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_expand_notification_bar,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_expand_notificationbar, 1);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_recent_apps,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_recent_apps, 9);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_default_screen,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_default_page, 5);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_search,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_search, 11);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_voice,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_voice, 12);
            addShortcut(com.s22launcher.galaxy.launcher.R.drawable.action_launcher_setting,
                    com.s22launcher.galaxy.launcher.R.string.shortcut_settings, 3);
        } else if (sortAlphabetically) {
            // Clone first: sorting the shared background list in place would change its order for
            // everything else that reads it.
            ArrayList apps = (ArrayList) AppContextHolder.getInstance(chooserActivity)
                    .model.mBgDataModel.apps.clone();
            this.items = apps;
            Launcher.filterAppList(chooserActivity, apps);
            Collections.sort(apps, com.s22.launcher.AppsCustomizePagedView.getAppNameComparator());
        } else {
            // Each resolved activity becomes a row with a bitmap icon, its label and an explicit
            // ComponentName built from package and class. actionId is left untouched here.
            List resolveList = packageManager.queryIntentActivities(intent, 0);
            Iterator it = resolveList.iterator();
            while (it.hasNext()) {
                ResolveInfo resolve = (ResolveInfo) it.next();
                AppInfo2 info = new AppInfo2();
                info.iconBitmap = LauncherFlags.drawToBitmap(
                        resolve.loadIcon(packageManager), chooserActivity);
                info.title = resolve.loadLabel(packageManager);
                info.componentName = new ComponentName(resolve.activityInfo.packageName,
                        resolve.activityInfo.name);
                this.items.add(info);
            }
            // Sorting happens once, after all rows exist, so the list order is fixed for the
            // adapter's life.
            Collections.sort(this.items, new SwitchComparator(9));
        }
    }

    /**
     * Appends one action row with no duplicate check. The row carries no ComponentName of its own,
     * so getItemId for it can fall into the catch path.
     */
    public final void addShortcut(int iconResId, int titleResId, int actionId) {
        AppInfo2 info = new AppInfo2();
        AppChooserActivity chooser = chooserActivity;
        info.iconBitmap = LauncherFlags.drawToBitmap(
                chooser.getResources().getDrawable(iconResId), chooser);
        info.title = chooser.getResources().getString(titleResId);
        info.actionId = actionId;
        this.items.add(info);
    }

    /**
     * Example: 11 action rows plus the header gives a count of 12.
     */
    public final int getCount() {
        return this.items.size() + (showHeader ? 1 : 0);
    }

    /**
     * With the header, position 3 returns items[2] and position 0 returns null. Without it,
     * positions map one to one.
     */
    public final Object getItem(int position) {
        int headerOffset = showHeader ? 1 : 0;
        if (headerOffset != 0 && position == 0) {
            return null;
        }
        return (AppInfo2) items.get(position - headerOffset);
    }

    /**
     * The header's id of -1 is what the click listener tests together with position 0. If a row
     * has no ComponentName, the resulting exception is caught and the position itself becomes the
     * id.
     */
    public final long getItemId(int position) {
        int headerOffset = showHeader ? 1 : 0;
        if (headerOffset != 0 && position == 0) {
            return -1L;
        }
        try {
            AppInfo2 item = (AppInfo2) items.get(position - headerOffset);
            return item.componentName.hashCode();
        } catch (Exception e) {
            return (long) position;
        }
    }

    /**
     * Both branches set the title and the icon, so a recycled convertView never shows the previous
     * row's text or image.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppChooserActivity chooser = chooserActivity;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(chooser).inflate(
                    R.layout.list_item_intent, parent, false);
        }
        int headerOffset = showHeader ? 1 : 0;
        if (headerOffset != 0 && position == 0) {
            TextView title = view.findViewById(android.R.id.text1);
            title.setText(chooser.getString(
                    com.s22launcher.galaxy.launcher.R.string.pref_guesture_action_default));
            ImageView icon = view.findViewById(android.R.id.icon);
            icon.setImageResource(
                    com.s22launcher.galaxy.launcher.R.drawable.action_do_nothing);
        } else {
            AppInfo2 info = (AppInfo2) items.get(position - headerOffset);
            TextView title = view.findViewById(android.R.id.text1);
            title.setText(info.title);
            ImageView icon = view.findViewById(android.R.id.icon);
            icon.setImageDrawable(new BitmapDrawable(info.iconBitmap));
        }
        return view;
    }
}
