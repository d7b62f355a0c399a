/*
 * Binds widgets and lists providers for the running user only, with no work-profile handling.
 */
package com.gardera.launcher.widget.compat;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Bundle;

import com.gardera.launcher.LauncherAppWidgetProviderInfo;

import java.util.List;

public class AppWidgetManagerCompatV16 extends AppWidgetManagerCompat
{

    public AppWidgetManagerCompatV16(Context context)
    {
        super(context);
    }

    @Override
    public final boolean bindWidgetId(final int appWidgetId, final AppWidgetProviderInfo info, final Bundle options)
    {
        // Custom widgets are drawn by the launcher itself, so they report success without any
        // system binding.
        if (info instanceof LauncherAppWidgetProviderInfo && ((LauncherAppWidgetProviderInfo)info).isCustomWidget)
        {
            return true;
        }
        try
        {
            return appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider, options);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final List getInstalledProviders()
    {
        return appWidgetManager.getInstalledProviders();
    }

    @Override
    public final String getLabel(final LauncherAppWidgetProviderInfo info)
    {
        // The label comes from the provider info and is trimmed; a null label there would throw.
        return info.label.trim();
    }
}
