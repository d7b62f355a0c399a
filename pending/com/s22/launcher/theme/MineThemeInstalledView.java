/*
 * Adds the launcher's built-in themes to the installed-theme list once the superclass reports that
 * loading has finished, and supplies the adapter that displays that list. The superclass passes
 * its loaded list to onThemesLoaded. That method appends a fixed set of entries chosen by static
 * LauncherFlags switches, and records each entry's list position in the inherited themeIndexMap.
 * Each entry's selected flag comes from the inherited selectIfApplied, called with the entry's
 * package name and the entry itself. The adapter built by createAdapter receives this view, so it
 * works with the same view that owns the list and map.
 */
package com.s22.launcher.theme;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import app.wallpaper2.ThemeAdapter;

import com.welrovan.lib.theme.ThemeInstalledView;
import com.s22.launcher.LauncherFlags;
import com.s22launcher.galaxy.launcher.R;

import model.ThemeInfo;

import minetheme.MineThemeInstalledAdapter;

import java.util.ArrayList;

/**
 * Only the adapter choice and the built-in entries differ from ThemeInstalledView; loading and
 * display stay in the superclass.
 */
public class MineThemeInstalledView extends ThemeInstalledView {

    /**
     * Both constructors only pass their arguments to the superclass. The two-argument form is the
     * one Android's layout inflater calls when the view is declared in XML.
     */
    public MineThemeInstalledView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineThemeInstalledView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A new MineThemeInstalledAdapter is built on every call and given this view and its context.
     * The method is final, so subclasses cannot swap the adapter.
     */
    @Override
    public final ThemeAdapter createAdapter() {
        return new MineThemeInstalledAdapter(this, getContext());
    }

    /**
     * Entries are appended in place to the caller's raw ArrayList, after the themes it already
     * holds. If none of the checked flags is true, the list and themeIndexMap are left unchanged.
     */
    @Override
    public final void onThemesLoaded(ArrayList themeList) {
        Context context = getContext();
        // The stored tab type is read but its value is discarded, so this call has no effect on
        // the list built below.
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt("pref_theme_tab_init_type", 0);
        // The flags are tested in this order and only the first true one applies. For example, if
        // both lThemeSet and sThemeSet are true, only the L, N and native entries are added.
        if (LauncherFlags.lThemeSet) {
            ThemeInfo androidL = new ThemeInfo();
            // String.format inserts "S22" into the localized format string. Java ignores the extra
            // argument if the string has no placeholder.
            androidL.title = String.format(context.getString(R.string.android_l_theme), "S22");
            androidL.packageName = "com.s22.launcher.androidL";
            androidL.selected = selectIfApplied("com.s22.launcher.androidL", androidL);
            // Each built-in entry takes its index from the list size before it is added, so an
            // entry's index equals its position in themeList; with three loaded themes, this entry
            // gets index 3 and the next gets 4.
            androidL.index = themeList.size();
            // themeIndexMap is keyed by package name, so adding an entry whose package name is
            // already mapped overwrites the earlier index.
            themeIndexMap.put(androidL.packageName, androidL.index);
            themeList.add(androidL);

            ThemeInfo androidN = new ThemeInfo();
            // This title is used as read from resources, with nothing substituted into it.
            androidN.title = context.getString(R.string.android_n_theme);
            androidN.packageName = "com.s22.launcher.androidN_1";
            androidN.selected = selectIfApplied("com.s22.launcher.androidN_1", androidN);
            androidN.index = themeList.size();
            themeIndexMap.put(androidN.packageName, androidN.index);
            themeList.add(androidN);

            // The "native" entry is added last in every set that includes it, so it always sits at
            // the end of the list.
            ThemeInfo nativeTheme = new ThemeInfo();
            nativeTheme.title = context.getString(R.string.native_theme);
            nativeTheme.packageName = "native";
            nativeTheme.selected = selectIfApplied("native", nativeTheme);
            nativeTheme.index = themeList.size();
            themeIndexMap.put(nativeTheme.packageName, nativeTheme.index);
            themeList.add(nativeTheme);

        } else if (LauncherFlags.sThemeSet) {
            ThemeInfo androidS = new ThemeInfo();
            // This title comes from a different format resource than the L entry, but it is given
            // the same "S22" argument.
            androidS.title = String.format(context.getString(R.string.android_S8_theme), "S22");
            androidS.packageName = "com.s22.launcher.android.S";
            androidS.selected = selectIfApplied("com.s22.launcher.android.S", androidS);
            // Here the entry is added to the list before the map is updated; the order does not
            // change the result because the index was taken before the add.
            androidS.index = themeList.size();
            themeList.add(androidS);
            themeIndexMap.put(androidS.packageName, androidS.index);

            ThemeInfo androidSUnity = new ThemeInfo();
            androidSUnity.title = String.format(context.getString(R.string.android_S8_theme_unity), "S22");
            androidSUnity.packageName = "com.s22.launcher.android.S.unity";
            androidSUnity.selected = selectIfApplied("com.s22.launcher.android.S.unity", androidSUnity);
            androidSUnity.index = themeList.size();
            themeList.add(androidSUnity);
            themeIndexMap.put(androidSUnity.packageName, androidSUnity.index);

            ThemeInfo androidN = new ThemeInfo();
            androidN.title = context.getString(R.string.android_n_theme);
            androidN.packageName = "com.s22.launcher.androidN_1";
            androidN.selected = selectIfApplied("com.s22.launcher.androidN_1", androidN);
            androidN.index = themeList.size();
            themeList.add(androidN);
            themeIndexMap.put(androidN.packageName, androidN.index);

            ThemeInfo nativeTheme = new ThemeInfo();
            nativeTheme.title = context.getString(R.string.native_theme);
            nativeTheme.packageName = "native";
            nativeTheme.selected = selectIfApplied("native", nativeTheme);
            nativeTheme.index = themeList.size();
            themeList.add(nativeTheme);
            themeIndexMap.put(nativeTheme.packageName, nativeTheme.index);

        } else if (LauncherFlags.unityThemeSet || LauncherFlags.unityThemeSetSecondary) {
            ThemeInfo androidSUnity = new ThemeInfo();
            androidSUnity.title = String.format(context.getString(R.string.android_S8_theme_unity), "S22");
            androidSUnity.packageName = "com.s22.launcher.android.S.unity";
            androidSUnity.selected = selectIfApplied("com.s22.launcher.android.S.unity", androidSUnity);
            androidSUnity.index = themeList.size();
            themeList.add(androidSUnity);
            themeIndexMap.put(androidSUnity.packageName, androidSUnity.index);

            ThemeInfo androidN = new ThemeInfo();
            androidN.title = context.getString(R.string.android_n_theme);
            androidN.packageName = "com.s22.launcher.androidN_1";
            androidN.selected = selectIfApplied("com.s22.launcher.androidN_1", androidN);
            androidN.index = themeList.size();
            themeList.add(androidN);
            themeIndexMap.put(androidN.packageName, androidN.index);

            ThemeInfo nativeTheme = new ThemeInfo();
            nativeTheme.title = context.getString(R.string.native_theme);
            nativeTheme.packageName = "native";
            nativeTheme.selected = selectIfApplied("native", nativeTheme);
            nativeTheme.index = themeList.size();
            themeList.add(nativeTheme);
            themeIndexMap.put(nativeTheme.packageName, nativeTheme.index);

        } else if (LauncherFlags.wallpaperThemeSet) {
            ThemeInfo androidL = new ThemeInfo();
            androidL.title = String.format(context.getString(R.string.android_l_theme), "S22");
            androidL.packageName = "com.s22.launcher.androidL";
            androidL.selected = selectIfApplied("com.s22.launcher.androidL", androidL);
            androidL.index = themeList.size();
            themeIndexMap.put(androidL.packageName, androidL.index);
            themeList.add(androidL);
            ThemeInfo onlineTheme = new ThemeInfo();
            // This title is read through getResources() rather than the context, unlike the other
            // entries.
            onlineTheme.title = getResources().getString(R.string.theme_wallpaper_color_theme);
            // The package name passed to selectIfApplied is repeated as a literal rather than read
            // from the field. The two must stay identical for the selection check and the map key
            // to match.
            onlineTheme.packageName = "com.s22launcher.galaxy.launcher.wallpaper_adapter";
            onlineTheme.selected = selectIfApplied("com.s22launcher.galaxy.launcher.wallpaper_adapter", onlineTheme);
            onlineTheme.index = themeList.size();
            themeList.add(onlineTheme);
            themeIndexMap.put(onlineTheme.packageName, onlineTheme.index);

        } else if (LauncherFlags.lThemeOnly) {
            ThemeInfo androidL = new ThemeInfo();
            androidL.title = String.format(context.getString(R.string.android_l_theme), "S22");
            androidL.packageName = "com.s22.launcher.androidL";
            androidL.selected = selectIfApplied("com.s22.launcher.androidL", androidL);
            androidL.index = themeList.size();
            // The map is updated before the add, as in the other L entries. Either order gives the
            // same index because size() was read first.
            themeIndexMap.put(androidL.packageName, androidL.index);
            themeList.add(androidL);
        }
    }
}
