/*
 * Holds a folder's model data together with the folder lists kept in preferences. An instance
 * keeps its items and a list of AppChangeListener observers; addItem and removeItem change the
 * items and then notify every listener. The static helpers read a preference string made of ":id;"
 * entries, or "name;;id;:" entries for classify info. Reads go through the default
 * SharedPreferences, and the new string is written back through PrefsHelper.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.ContentWriter;

import java.util.ArrayList;

import prefs.PrefsHelper;

public final class FolderInfo2 extends ItemInfo {
    public Bitmap icon;
    /** Whether {@link #icon} is a picture the user set in the edit dialog. */
    public boolean customIconSet;
    public boolean showTitle = true;
    public boolean isPinned = false;
    public boolean isExpanded = false;
    public boolean isAnimating = false;
    public int cellIndex = -1;
    public int itemCount = 0;
    public final ArrayList items = new ArrayList();
    public final ArrayList listeners = new ArrayList();
    public int changeCount = 0;
    public boolean hasPendingUpdate;
    public boolean isOpenState;
    public boolean usePreview;
    public int iconColor;
    public boolean hidden;
    public boolean locked;
    public boolean readOnly;
    /** Set to keep the folder's cover or most-used entries when its prefs are removed. */
    public boolean skipCoverCleanup;
    public boolean skipMostUseCleanup;
    public boolean largeFolder;
    public int largeFolderStyle;

    public FolderInfo2() {
        this.itemType = 2;
    }

    public static void addToMostUse(Context context, long j) {
        // Nothing checks for duplicates, so adding an id twice leaves two ":id;" entries. An empty
        // preference and id 12 give ":12;".
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_mostuse_key", "") + ":" + j + ";";
        PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_folder_mostuse_key", string);
    }

    public static void addToToolbox(Context context, long j) {
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_toolbox_key", "");
        // An id that is already present is not added again. The colon and semicolon around each id
        // keep matches exact, so ":2;" is not found in ":12;".
        if (string.contains(":" + j + ";")) {
            return;
        }
        String str = string + ":" + j + ";";
        PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_folder_toolbox_key", str);
    }

    public static boolean isInMostUse(Launcher launcher, long j) {
        if (PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_folder_mostuse_key", "").contains(":" + j + ";")) {
            return true;
        }
        return false;
    }

    /** Whether the folder with this id is hidden from the home screen (listed like the toolbox folders). */
    public static boolean isHidden(Context context, long j) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_hidden_key", "").contains(":" + j + ";");
    }

    /** Whether the folder with this id is locked (listed like the toolbox folders). */
    public static boolean isLocked(Context context, long j) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_locked_key", "").contains(":" + j + ";");
    }

    public static boolean isInToolbox(Context context, long j) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_toolbox_key", "").contains(":" + j + ";")) {
            return true;
        }
        return false;
    }

    public static long readClassifyId(Context context, String str) {
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_classify_info", "");
        // Entries are "name;;id" joined by ";:". The first entry containing str is used, and the
        // text after ";;" is parsed. For "work;;42;:" and str "work", the split gives "work;;42"
        // and 42 is returned. A missing entry, or an id that is absent or cannot be parsed, gives
        // -1.
        if (!string.contains(str)) {
            return -1L;
        }
        String[] split = string.split(";:");
        int i = 0;
        try {
            while (i < split.length) {
                if (split[i].contains(str)) {
                    return Long.parseLong(split[i].split(";;")[1]);
                }
                i++;
            }
            return -1L;
        } catch (Exception unused) {
            return -1L;
        }
    }

    public static void removeFromCoverKey(Context context, long j) {
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_make_cover_key", "");
        if (string.contains(":" + j + ";")) {
            // Every ":id;" is removed, and sHasFolderCover then records whether any cover entry is
            // left. When the id is absent nothing is written and the flag is not changed.
            String replace = string.replace(":" + j + ";", "");
            if (replace != null && !replace.isEmpty()) {
                Launcher.sHasFolderCover = true;
            } else {
                Launcher.sHasFolderCover = false;
            }
            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_folder_make_cover_key", replace);
        }
    }

    public static void updateClassifyInfo(Context context, String str, long j) {
        String newInfo;
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_classify_info", "");
        // Each entry containing str becomes "str;;j", and the string is rebuilt with ";:" after
        // every entry. When no entry contains str, "str;;j;:" is appended instead, so an empty
        // preference, "work" and 42 give "work;;42;:".
        if (string.contains(str)) {
            String[] split = string.split(";:");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains(str)) {
                    split[i] = str + ";;" + j;
                }
                stringBuilder.append(split[i]);
                stringBuilder.append(";:");
            }
            newInfo = new String(stringBuilder);
        } else {
            newInfo = string + str + ";;" + j + ";:";
        }
        PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_folder_classify_info", newInfo);
    }

    @Override
    public final void writeToContent(ContentWriter contentWriter) {
        super.writeToContent(contentWriter);
        // title must be non-null, since toString() is called on it. spanX and spanY are written
        // after the fields from ItemInfo.
        contentWriter.putString("title", this.title.toString());
        contentWriter.putInt("spanX", this.spanX);
        contentWriter.putInt("spanY", this.spanY);
    }

    public final void addItem(ShortcutInfo2 shortcutInfo2) {
        this.items.add(shortcutInfo2);
        // Every listener gets onItemAdded before any listener gets onDataChanged, so each sees the
        // new item already in items when the data change arrives.
        for (int i = 0; i < this.listeners.size(); i++) {
            ((AppChangeListener) this.listeners.get(i)).onItemAdded(shortcutInfo2);
        }
        for (int i2 = 0; i2 < this.listeners.size(); i2++) {
            ((AppChangeListener) this.listeners.get(i2)).onDataChanged();
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder("FolderInfo(id=").append(this.id).append(" type=").append(this.itemType)
                .append(" container=").append(this.container).append(" screen=").append(this.screenId).append(" cellX=").append(this.cellX)
                .append(" cellY=").append(this.cellY).append(" spanX=").append(this.spanX).append(" spanY=").append(this.spanY).append(")").toString();
    }

    public final void removeItem(ShortcutInfo2 shortcutInfo2, boolean z) {
        this.items.remove(shortcutInfo2);
        // Folder.sNeedsRefresh is set before any listener is told, and z goes unchanged to every
        // updateItemVisibility call.
        Folder.sNeedsRefresh = true;
        for (int i = 0; i < this.listeners.size(); i++) {
            ((AppChangeListener) this.listeners.get(i)).updateItemVisibility(shortcutInfo2, z);
        }
        for (int i2 = 0; i2 < this.listeners.size(); i2++) {
            ((AppChangeListener) this.listeners.get(i2)).onDataChanged();
        }
    }
}
