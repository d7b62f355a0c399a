/*
 * Static getters and setters for per-widget free style settings, all kept in one preferences file.
 * Each key is the widget id followed by a setting suffix, so widget 7's app count is stored under
 * "7free_style_apps_count". Getters read SharedPreferences directly and fall back to fixed
 * defaults, while setters and deleteWidgetPref go through PrefsHelper. The widget view listens for
 * the broadcast action strings declared here so it can reload.
 */
package com.s22.customwidget.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import prefs.PrefsHelper;

import java.util.ArrayList;

public class FreeStyleSettingData {

    /**
     * The name of the preferences file that every getter, setter and removal uses.
     */
    private static String FREE_STYLE_SHARE_PRE = "free_style_share_pre";
    public static String EXTRA_IS_CREATE_SETTING = "extra_is_create_setting";
    public static String EXTRA_IS_DROP_WIDGET = "extra_is_drop_widget";

    public static final String ACTION_FREE_STYLE_SETTING_CHANGE = "com.s22.customwidget.ACTION_FREE_STYLE_SETTING_CHANGE";


    public static final String ACTION_FREE_STYLE_WIDGET_CHANGE = "com.s22.customwidget.ACTION_FREE_STYLE_WIDGET_CHANGE";
    public static final String ACTION_FREE_STYLE_WIDGET_CREATE = "com.s22.customwidget.ACTION_FREE_STYLE_WIDGET_CREATE";
    /**
     * Defaults: 6 apps (4 when a square pattern is stored), a 4 by 4 grid, and no app titles.
     */
    private static final String FREE_STYLE_APPS_COUNT = "free_style_apps_count";
    private static final int FREE_STYLE_APPS_COUNT_DEFAULT = 6;
    private static final String FREE_STYLE_ENABLE_APP_TITLE = "free_style_enable_app_title";
    private static final String FREE_STYLE_GRID_COLUMN_SIZE = "free_style_grid_column_size";
    private static final int FREE_STYLE_GRID_COLUMN_SIZE_DEFAULT = 4;
    private static final String FREE_STYLE_GRID_ROW_SIZE = "free_style_grid_row_size";
    private static final int FREE_STYLE_GRID_ROW_SIZE_DEFAULT = 4;

    /**
     * Pattern codes. getFreeStyleSwitchPattern returns circle (101) when a widget has none stored.
     */
    public static final int FREE_STYLE_SWITCH_PATTERN_DEFAUTL = 100;
    public static final int FREE_STYLE_SWITCH_PATTERN_CIRCLE = 101;
    public static final int FREE_STYLE_SWITCH_PATTERN_HEART = 102;
    public static final int FREE_STYLE_SWITCH_PATTERN_SQUARE = 103;
    public static final int FREE_STYLE_SWITCH_PATTERN_STAR = 104;

    private static final String FREE_STYLE_SWITCH_PATTERN = "free_style_switch_pattern";

    private static final String FREE_STYLE_LAYOUT_SIZE = "free_style_layout_size";
    /**
     * The layout size is a percentage. The default of 100 gives the widget view a radius scale of
     * 1.0.
     */
    private static final int FREE_STYLE_LAYOUT_SIZE_DEFAULT = 100;

    /**
     * Each widget has two selection strings, and the isClone flag chooses between them.
     */
    private static final String FREE_STYLE_APPS_SELECT = "free_style_apps_select";

    private static final String FREE_STYLE_APPS_SELECT_CLONE = "free_style_apps_select_clone";


    /**
     * Removes this widget's count, size, title, column, pattern and both selection keys, then
     * calls commit once after all the removals.
     */
    public static void deleteWidgetPref(Context bubbleTextView, int widgetId) {

        PrefsHelper pref = PrefsHelper.getInstance(bubbleTextView);

        pref.remove(FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_APPS_COUNT);
        pref.remove(FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_LAYOUT_SIZE);
        pref.remove(FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_ENABLE_APP_TITLE);
        pref.remove(FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_GRID_COLUMN_SIZE);
        pref.remove(FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_SWITCH_PATTERN);

        pref.remove(FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_APPS_SELECT);

        pref.remove(FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_APPS_SELECT_CLONE);

        pref.commit(FREE_STYLE_SHARE_PRE);
    }

    /**
     * Reads the selection string and splits it on ';'. String.split drops the trailing empty piece
     * left by the setter's final ';'. The pieces are parsed only when there is an even number of
     * at least two; otherwise the list comes back empty. For example, "0;com.a/.Main;3;com.b/.B;"
     * gives entries at positions 0 and 3. A position that is not an integer makes parseInt throw
     * NumberFormatException, and a piece without '/' yields a null component.
     */
    public static ArrayList<FreeStyleAppInfo> getFreeStyleAppinfoList(Context context, int widgetId, boolean isClone) {
        final ArrayList<FreeStyleAppInfo> infoList = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREE_STYLE_SHARE_PRE, Context.MODE_MULTI_PROCESS);
        String string = sharedPreferences.getString(widgetId + (isClone ? FREE_STYLE_APPS_SELECT_CLONE : FREE_STYLE_APPS_SELECT), "");
        if (string != null && !string.isEmpty()) {
            // stored as "position;component;position;component;..."
            String[] split = string.split(";");
            if (split.length % 2 == 0 && split.length >= 2) {
                for (int i = 0; i < split.length; i+=2) {
                    final FreeStyleAppInfo appInfo = new FreeStyleAppInfo(Integer.parseInt(split[i]),
                            ComponentName.unflattenFromString(split[i + 1]));
                    infoList.add(appInfo);
                }
            }
        }
        return infoList;
    }

    /**
     * The default is 6, or 4 when a square pattern is stored. The pattern is checked only if its
     * key exists, so an unset pattern, which reads as circle, keeps the default at 6. A stored
     * count overrides both defaults.
     */
    public static int getFreeStyleAppsCount(Context context, int widgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREE_STYLE_SHARE_PRE, Context.MODE_MULTI_PROCESS);

        int defaultValue = FREE_STYLE_APPS_COUNT_DEFAULT ;
        int freeStyleSwitchPattern = 0;
        if (sharedPreferences.contains(widgetId + FREE_STYLE_SWITCH_PATTERN)) {
            freeStyleSwitchPattern = getFreeStyleSwitchPattern(context, widgetId);
        }

        if (freeStyleSwitchPattern == FREE_STYLE_SWITCH_PATTERN_SQUARE) {
            defaultValue = 4;
        }

        return sharedPreferences.getInt(widgetId + FREE_STYLE_APPS_COUNT, defaultValue);
    }

    public static boolean getFreeStyleEnableAppTitle(Context context, int widgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREE_STYLE_SHARE_PRE, Context.MODE_MULTI_PROCESS);
        // Titles are hidden unless they have been turned on for this widget.
        return sharedPreferences.getBoolean(widgetId + FREE_STYLE_ENABLE_APP_TITLE, false);
    }


    public static int getFreeStyleGridColumnSize(Context context, int widgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREE_STYLE_SHARE_PRE, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(widgetId + FREE_STYLE_GRID_COLUMN_SIZE, FREE_STYLE_GRID_COLUMN_SIZE_DEFAULT);
    }

    public static int getFreeStyleGridRowSize(Context context, int widgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREE_STYLE_SHARE_PRE, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(widgetId + FREE_STYLE_GRID_ROW_SIZE, FREE_STYLE_GRID_ROW_SIZE_DEFAULT);
    }

    public static int getFreeStyleLayoutSize(Context context, int widgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREE_STYLE_SHARE_PRE, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(widgetId + FREE_STYLE_LAYOUT_SIZE, FREE_STYLE_LAYOUT_SIZE_DEFAULT);
    }

    public static int getFreeStyleSwitchPattern(Context context, int widgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREE_STYLE_SHARE_PRE, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(widgetId + FREE_STYLE_SWITCH_PATTERN, FreeStyleSettingData.FREE_STYLE_SWITCH_PATTERN_CIRCLE);
    }

    /**
     * Returns true only when a pattern is actually stored, which tells a stored circle apart from
     * the circle default.
     */
    public static boolean hasFreeStyleSwitchPattern(Context context, int widgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREE_STYLE_SHARE_PRE, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.contains((widgetId + FREE_STYLE_SWITCH_PATTERN));
    }

    /**
     * Writes each non-null entry as "position;component;" in the format getFreeStyleAppinfoList
     * parses. Each entry's component must not be null, since it is flattened directly. An empty
     * list stores an empty string, which reads back as an empty list.
     */
    public static void setFreeStyleAppinfoList(Context context, int widgetId, ArrayList<FreeStyleAppInfo> infoList, boolean isClone) {
        StringBuffer stringBuffer = new StringBuffer();
        for (FreeStyleAppInfo appInfo : infoList) {
            if (appInfo == null) continue;
            stringBuffer.append(appInfo.getPosition()).append(";").append(appInfo.getComponentName().flattenToString()).append(";");
        }

        PrefsHelper.getInstance(context).putString(FREE_STYLE_SHARE_PRE, widgetId + (isClone ? FREE_STYLE_APPS_SELECT_CLONE : FREE_STYLE_APPS_SELECT), stringBuffer.toString());
    }

    /**
     * PrefsHelper.putInt takes the value first, then the file name and key. Every int setter below
     * uses this same argument order.
     */
    public static void setFreeStyleAppsCount(Context context, int widgetId, int appsCount) {
        PrefsHelper.getInstance(context).putInt(appsCount, FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_APPS_COUNT);
    }

    public static void setFreeStyleEnableAppTitle(Context context, int widgetId, boolean enable) {
        PrefsHelper.getInstance(context).putBoolean(FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_ENABLE_APP_TITLE, enable);
    }

    public static void setFreeStyleGridColumnSize(Context context, int widgetId, int gridColumnSize) {
        PrefsHelper.getInstance(context).putInt(gridColumnSize, FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_GRID_COLUMN_SIZE);
    }

    public static void setFreeStyleGridRowSize(Context context, int widgetId, int gridRowSize) {
        PrefsHelper.getInstance(context).putInt(gridRowSize, FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_GRID_ROW_SIZE);
    }

    public static void setFreeStyleLayoutSize(Context context, int widgetId, int layoutSize) {
        PrefsHelper.getInstance(context).putInt(layoutSize, FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_LAYOUT_SIZE);
    }

    public static void setFreeStyleSwitchPattern(Context context, int widgetId, int switchPattern) {
        PrefsHelper.getInstance(context).putInt(switchPattern, FREE_STYLE_SHARE_PRE, widgetId + FREE_STYLE_SWITCH_PATTERN);
    }

}
