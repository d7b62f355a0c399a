/*
 * Wraps the system app widget manager behind one process-wide instance, picked on the first
 * getInstance call by platform level and a launcher flag. Subclasses supply binding, provider
 * listing and labels; widget info lookup goes straight to the system manager. Callers get the same
 * object no matter which context they pass later.
 */
package com.gardera.launcher.widget.compat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Bundle;

import com.gardera.launcher.LauncherAppWidgetProviderInfo;

import java.util.List;

import app.ui.layout.AppConfig;

public abstract class AppWidgetManagerCompat
{

    /**
     * Guards creation so concurrent first callers cannot build two instances.
     */
    public static final Object lock = new Object();
    public static AppWidgetManagerCompat instance;

    public final Context context;
    public final AppWidgetManager appWidgetManager;

    public AppWidgetManagerCompat(Context context)
    {
        this.context = context;
        this.appWidgetManager = AppWidgetManager.getInstance(context);
    }

    public static AppWidgetManagerCompat getInstance(Context context)
    {
        synchronized (lock)
        {
            if (instance == null)
            {
                // The checks run in order, so API 26 and above takes the newest class even when
                // the flag is also set.
                if (AppConfig.atLeastApi26)
                {
                    // The application context is kept rather than the caller's, so the singleton
                    // never holds a short-lived context.
                    instance = new AppWidgetManagerCompatVO(context.getApplicationContext());
                }
                else if (com.s22.launcher.LauncherFlags.featureL)
                {
                    instance = new AppWidgetManagerCompatVL(context.getApplicationContext());
                }
                else
                {
                    instance = new AppWidgetManagerCompatV16(context.getApplicationContext());
                }
            }
            return instance;
        }
    }

    public final AppWidgetProviderInfo getWidgetInfo(int appWidgetId)
    {
        return appWidgetManager.getAppWidgetInfo(appWidgetId);
    }

    public abstract boolean bindWidgetId(final int appWidgetId, final AppWidgetProviderInfo info, final Bundle options);

    public abstract List getInstalledProviders();

    public abstract String getLabel(final LauncherAppWidgetProviderInfo widgetProviderInfo);
}
