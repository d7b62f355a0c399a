/*
 * One BaseAdapter serving several owners: kind, fixed at construction, decides how the untyped
 * owner is cast, which of its lists items() reads and how getView builds a row. The owner's list
 * is read again on every call and never copied, so the adapter always shows the owner's current
 * field. Every kind without its own case is handled as the notification app picker; the app picker
 * rows send clicks and check state back to the owning activity through onAppClick and isSelected.
 */
package com.solririo.preferencelib.preferences;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnorio.lib.calendar.CalendarWidgetView;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.ChoseAppsActivity;
import com.s22.launcher.ShortcutActivity;
import com.s22.launcher.ShortcutIntent;
import com.s22.launcher.hide.ChoseNotificationAppActivity;
import com.s22.launcher.setting.sub.FontHolder;
import com.s22.launcher.setting.sub.FontListPreference;
import com.s22launcher.galaxy.launcher.R;

import java.util.List;

import app.calendar.ScheduleEntry;
import app.calendar.ScheduleRowHolder;
import app.favorite.ItemIdentity;
import app.sidebar3.SidebarFragment;

/**
 * One list adapter for several lists; kind picks the owner: 1 the app picker (ChoseAppsActivity),
 * 2 the launcher shortcuts (ShortcutActivity), 3 the fonts of FontListPreference, 5 the sidebar's
 * cards (SidebarFragment), 6 the 2x2 calendar's events (CalendarWidgetView), 7 the notification app picker.
 */
public final class FontListAdapter extends BaseAdapter {
    public final Object owner;
    public final int kind;

    public FontListAdapter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Any kind without its own case, 7 included, casts the owner to ChoseNotificationAppActivity,
     * and an owner of another type throws ClassCastException.
     */
    public List items() {
        switch (kind) {
            case 1: return ((ChoseAppsActivity) owner).appList;
            case 2: return ((ShortcutActivity) owner).shortcutItems;
            case 3: return ((FontListPreference) owner).fontEntries;
            case 5: return ((SidebarFragment) owner).containers;
            case 6: return ((CalendarWidgetView) owner).events;
            default: return ((ChoseNotificationAppActivity) owner).apps;
        }
    }

    @Override
    public int getCount() {
        List items = items();
        // A null list counts as empty, so the adapter can be attached before the owner has loaded.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (kind) {
            case 2: {
                ShortcutIntent shortcut = (ShortcutIntent) item;
                // A recycled row is refilled below, so it shows the new item.
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_intent, parent, false);
                }
                ((ImageView) view.findViewById(android.R.id.icon)).setImageResource(shortcut.iconResId);
                ((TextView) view.findViewById(android.R.id.text1)).setText(shortcut.labelResId);
                return view;
            }
            case 3: {
                if (view == null) {
                    view = inflater.inflate(android.R.layout.select_dialog_singlechoice, parent, false);
                }
                ((TextView) view).setText(((ItemIdentity) item).key);
                // Each row previews its style once LoadAppsTask has made the typefaces.
                List styles = ((FontListPreference) owner).styleEntries;
                // The style list can be shorter than the font list or still null while loading;
                // rows past its end get no typeface set here.
                if (styles != null && position < styles.size()) {
                    FontHolder holder = (FontHolder) styles.get(position);
                    ((TextView) view).setTypeface(holder.typeface, holder.style);
                }
                return view;
            }
            case 5:
                // A card is its own view, so the recycled view is ignored.
                return (View) item;
            case 6: {
                ScheduleEntry entry = (ScheduleEntry) item;
                if (view == null) {
                    view = inflater.inflate(R.layout.lib_widget_ios_calendar_schedule_item, parent, false);
                    // The holder is built once per inflated row and kept in its tag, so later
                    // binds skip the view lookups.
                    ScheduleRowHolder holder = new ScheduleRowHolder();
                    holder.root = view;
                    holder.title = view.findViewById(R.id.schedule_title);
                    holder.duration = view.findViewById(R.id.schedule_duration);
                    holder.colorView = view.findViewById(R.id.schedule_color);
                    view.setTag(holder);
                }
                ScheduleRowHolder holder = (ScheduleRowHolder) view.getTag();
                holder.title.setText(entry.title);
                holder.duration.setText(entry.duration);
                holder.colorView.setColorFilter(entry.color);
                return view;
            }
            default: {
                AppInfo2 app = (AppInfo2) item;
                if (view == null) {
                    view = inflater.inflate(R.layout.lib_applist_item_layout, parent, false);
                    // The checkbox does not take taps, so they reach the row, whose listener lets
                    // the owner change the selection; the box only mirrors isSelected.
                    view.findViewById(R.id.mark).setClickable(false);
                    // Set only when the row is inflated; the app is found through the row's tag
                    // when it is clicked.
                    view.setOnClickListener(this::onAppClick);
                }
                // Set on every bind, so a recycled row reports the app it now shows.
                view.setTag(app);
                Drawable icon = app.iconBitmap != null ? new BitmapDrawable(view.getResources(), app.iconBitmap)
                        : kind == 1 ? ((ChoseAppsActivity) owner).icon : ((ChoseNotificationAppActivity) owner).defaultIcon;
                ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(icon);
                ((TextView) view.findViewById(R.id.appName)).setText(app.title);
                ((CheckBox) view.findViewById(R.id.mark)).setChecked(isSelected(app));
                return view;
            }
        }
    }

    /** Whether the picker holds the app as picked. */
    public boolean isSelected(AppInfo2 app) {
        if (kind != 1) {
            // An app with no component is never picked; otherwise its componentKey is looked up in
            // the picker's selected set.
            return app.componentName != null && ((ChoseNotificationAppActivity) owner).selectedItems.contains(ChoseNotificationAppActivity.componentKey(app));
        }
        ChoseAppsActivity activity = (ChoseAppsActivity) owner;
        // With selectedApp set, apps match by package name, so every app of a picked package shows
        // as picked; otherwise by full component, and a null set means nothing is picked.
        if (activity.selectedApp != null) {
            return activity.selectedApps2.contains(app.componentName.getPackageName());
        }
        return activity.selectedApps != null && activity.selectedApps.contains(app.componentName);
    }

    public void onAppClick(View row) {
        if (kind == 1) {
            ((ChoseAppsActivity) owner).ItemClick(row);
        } else {
            ((ChoseNotificationAppActivity) owner).ItemClick(row);
        }
    }
}
