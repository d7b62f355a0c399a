/*
 * Preference-change listener that saves a picked color index as an int preference. The type
 * chooses the target: type 0 is the edit-mode paged view with one launcher-wide key, and any other
 * type is a folder with one key per folder id, after which that folder is repainted.
 */
package com.s22.launcher;

import android.content.Context;
import android.preference.Preference;
import android.view.ViewGroup;

import prefs.PrefsHelper;

public final class ColorChangeListener implements Preference.OnPreferenceChangeListener {

    public final int type;
    public final ViewGroup target;

    public ColorChangeListener(ViewGroup view, int frag) {
        this.type = frag;
        this.target = view;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        switch (this.type) {
            case 0:
                EditModePagedView editModePagedView = (EditModePagedView) this.target;
                int stateIndex = (int) o;
                Launcher launcher = editModePagedView.launcher;
                PrefsHelper.getInstance(launcher).putInt(stateIndex, PrefsHelper.getPrefsName(launcher), "pref_desktop_kk_color_wallpaper");
                return true;
            default:
                int stateIndex2 = (int) o;
                Folder folder = (Folder) this.target;
                Context context = folder.getContext();
                long folderId = folder.info.id;
                // A folder id of 12, for example, writes the key pref_folder_background_color_12.
                PrefsHelper.getInstance(context).putInt(stateIndex2, PrefsHelper.getPrefsName(context), "pref_folder_background_color_" + folderId);
                folder.applyBackgroundColor(stateIndex2);
                android.view.View folderIcon = folder.folderIconView;
                // The icon view may be absent; the redraw is skipped then, and also when the
                // static colored flag is off.
                if (folderIcon != null && Folder.sFolderIconColored) {
                    folderIcon.invalidate();
                }
                folder.refreshBackground();
                return true;
        }
    }
}
