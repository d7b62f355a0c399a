package com.gardera.launcher.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Build;

import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

import java.util.List;

/**
 * The full widget list: every installed widget provider; a tap asks the system to pin that widget
 * to the home screen.
 */
public class WidgetsFullSheet {
    public static void show(Launcher launcher) {
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        List<AppWidgetProviderInfo> providers = manager.getInstalledProviders();
        CharSequence[] labels = new CharSequence[providers.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = providers.get(i).loadLabel(launcher.getPackageManager());
        }
        new AlertDialog.Builder(launcher).setTitle(R.string.widgets).setItems(labels, (dialog, which) -> {
            if (Build.VERSION.SDK_INT >= 26) {
                manager.requestPinAppWidget(providers.get(which).provider, null, null);
            }
        }).show();
    }
}
