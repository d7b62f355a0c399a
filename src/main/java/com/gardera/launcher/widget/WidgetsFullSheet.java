package com.gardera.launcher.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;

import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

import java.util.List;

/**
 * The full widget list: every installed widget provider; a tap places that widget on the home
 * screen's page shown.
 */
public class WidgetsFullSheet {
    public static void show(Launcher launcher) {
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        List<AppWidgetProviderInfo> providers = manager.getInstalledProviders();
        CharSequence[] labels = new CharSequence[providers.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = providers.get(i).loadLabel(launcher.getPackageManager());
        }
        new AlertDialog.Builder(launcher).setTitle(R.string.widgets).setItems(labels,
                (dialog, which) -> launcher.addAppWidgetFromPicker(providers.get(which))).show();
    }
}
