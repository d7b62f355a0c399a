/*
 * Handles widgets across every user profile on the device: binding passes the provider's profile,
 * and listing gathers providers for each profile the user manager reports. Labels are loaded
 * through the package manager instead of being read from a field.
 */
package com.gardera.launcher.widget.compat;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;

import androidx.annotation.RequiresApi;

import com.gardera.launcher.LauncherAppWidgetProviderInfo;

import java.util.ArrayList;
import java.util.List;

import app.ui.layout.AppConfig;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class AppWidgetManagerCompatVL extends AppWidgetManagerCompat
{

    public final PackageManager packageManager;
    public final UserManager userManager;

    public AppWidgetManagerCompatVL(Context context)
    {
        super(context);
        this.packageManager = context.getPackageManager();
        this.userManager = (UserManager)context.getSystemService(Context.USER_SERVICE);
    }

    @Override
    public final boolean bindWidgetId(final int appWidgetId, final AppWidgetProviderInfo info, final Bundle options)
    {
        // Custom widgets need no system binding, so success is reported at once.
        if (info instanceof LauncherAppWidgetProviderInfo && ((LauncherAppWidgetProviderInfo)info).isCustomWidget)
        {
            return true;
        }

        if (AppConfig.atLeastApi26)
        {
            // On API 26 and above, two brands' built-in weather widget packages are refused before
            // the system bind, and the caller sees a failed bind.
            if (Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor"))
            {
                if (info.provider != null)
                {
                    if (info.provider.getPackageName().equals("com.huawei.android.totemweather") || "com.huawei.android.totemweatherwidget".equals(info.provider.getPackageName()))
                    {
                        return false;
                    }
                }
            }
        }

        return appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.getProfile(), info.provider, options);
    }

    @Override
    public List getInstalledProviders()
    {
        final List<AppWidgetProviderInfo> providers = new ArrayList<>();
        // Providers are added in the order the user manager lists profiles, with no removal of
        // duplicates.
        for (UserHandle user : userManager.getUserProfiles())
        {
            providers.addAll(appWidgetManager.getInstalledProvidersForProfile(user));
        }
        return providers;
    }

    @Override
    public final String getLabel(final LauncherAppWidgetProviderInfo info)
    {
        return info.loadLabel(packageManager);
    }
}
