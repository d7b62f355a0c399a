package com.gardera.launcher.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;

import android.content.ComponentName;
import android.content.Context;

import com.gardera.launcher.LauncherAppWidgetProviderInfo;
import com.s22.customwidget.*;
import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The full widget list: every installed widget provider, then the launcher's own widgets; a tap
 * places that widget on the home screen's page shown.
 */
public class WidgetsFullSheet {
    /**
     * The launcher's own widgets ({@code com.s22.customwidget}), each with the {@code WidgetFactory}
     * kind that makes its layout's view (0: none does; its layout is placed through the widget host).
     */
    public static List<LauncherAppWidgetProviderInfo> getCustomWidgets(Context context) {
        CustomAppWidget[] widgets = {new AnalogClockWidget(context), new Calendar4x2Widget(context), new CalendarWidget(context),
                new CapsuleBatteryWidget(context), new DigitalClockWidget(context), new FrameRahmenWidget(context),
                new FreeStyleWidget(context), new HeartBatteryWidget(context), new RandomWallpaperWidget(context),
                new SearchWidget(context), new SimpleCircleBatteryWidget(context), new SwitchWidget(context),
                new WeatherDateWidget(context), new WeatherWidget(context), new WidgetSetWidget(context)};
        // Kinds pair with widgets by position, so both arrays must keep the same length and order.
        // Adding or moving a widget means editing both together, or a widget gets another's kind.
        int[] kinds = {0, 0, 0, 0, 0, 8087, 8091, 0, 0, 8081, 0, 8089, 8095, 8094, 8096};
        List<LauncherAppWidgetProviderInfo> list = new ArrayList<>();
        for (int i = 0; i < widgets.length; i++) {
            list.add(new LauncherAppWidgetProviderInfo(context, widgets[i], kinds[i]));
        }
        return list;
    }

    /** The own widget saved under this provider name, or null. */
    public static LauncherAppWidgetProviderInfo getCustomWidget(Context context, ComponentName provider) {
        // Each lookup builds a fresh list of new widget objects, and the first entry with an equal
        // provider wins.
        for (LauncherAppWidgetProviderInfo info : getCustomWidgets(context)) {
            if (info.provider.equals(provider)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Installed providers come first and the own widgets after them. The tapped index is looked up
     * in this same list, so labels must be built in the same order.
     */
    public static void show(Launcher launcher) {
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        // The own widgets are added to a copy, not to the list the manager handed back.
        List<AppWidgetProviderInfo> providers = new ArrayList<>(manager.getInstalledProviders());
        providers.addAll(getCustomWidgets(launcher));
        CharSequence[] labels = new CharSequence[providers.size()];
        for (int i = 0; i < labels.length; i++) {
            // Own widgets name themselves through getCustomLabel; any other provider uses its
            // system label.
            labels[i] = providers.get(i) instanceof LauncherAppWidgetProviderInfo ? ((LauncherAppWidgetProviderInfo) providers.get(i)).getCustomLabel(launcher.getPackageManager())
                    : providers.get(i).loadLabel(launcher.getPackageManager());
        }
        new AlertDialog.Builder(launcher).setTitle(R.string.widgets).setItems(labels,
                (dialog, which) -> launcher.addAppWidgetFromPicker(providers.get(which))).show();
    }
}
