package com.s22.cleanupwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

/**
 * Widget provider that ties the lifetime of UpdateWidgetService to widget events: other broadcasts
 * start it, deleting the last widget stops it.
 */
public class CleanupWidget extends AppWidgetProvider
{

    @Override
    public final void onDeleted(final Context context, final int[] array) {
        super.onDeleted(context, array);
        final Timer updateTimer = UpdateWidgetService.updateTimer;
        final Intent intent = new Intent(context, UpdateWidgetService.class);
        // The explicit component already targets the service; the package is set as well on the
        // intent.
        intent.setPackage("com.s22launcher.galaxy.launcher");
        context.stopService(intent);
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Every broadcast reaches here, so the service is started again on each one except a widget
        // deletion that leaves none; repeated starts of a running service do not create a second
        // instance.
        super.onReceive(context, intent);
        final Timer updateTimer = UpdateWidgetService.updateTimer;
        final Intent intent2 = new Intent(context, UpdateWidgetService.class);
        intent2.setPackage("com.s22launcher.galaxy.launcher");
        final String action = intent.getAction();
        if (!AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
                && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)
                || AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, CleanupWidget.class)).length > 0) {
            context.startService(intent2);
        }
    }
}
