package com.gardera.launcher.popup;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;

import com.gardera.launcher.util.PackageUserKey;
import com.s22.launcher.AppContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Data the long-press popups show for an app: its widgets. The listener is told when the
 * notification dots change.
 */
public class PopupDataProvider {
    public final Consumer notificationDotsChangeListener;

    public PopupDataProvider(Consumer notificationDotsChangeListener) {
        this.notificationDotsChangeListener = notificationDotsChangeListener;
    }

    /** The widget providers the package offers for the user. */
    public List<AppWidgetProviderInfo> getWidgetsForPackageUser(PackageUserKey key) {
        List<AppWidgetProviderInfo> widgets = new ArrayList<>();
        // Queries through the application context, so it does not depend on the popup's own
        // context.
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(AppContextHolder.sContext)
                .getInstalledProvidersForProfile(key.user)) {
            // Matches on the package name only within the key's user. The result is an empty list
            // when the package offers no widgets.
            if (info.provider.getPackageName().equals(key.packageName)) {
                widgets.add(info);
            }
        }
        return widgets;
    }
}
