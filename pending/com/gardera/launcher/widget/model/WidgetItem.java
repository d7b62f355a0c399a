/*
 * Describes one entry in the widget picker, built either from an app widget provider or from a
 * shortcut configuration activity, with a normalized label and a span in grid cells. The keyed
 * component and user come from the parent key type. compareTo sorts items of the current user
 * first, then by label using the locale collator, then by area, and then by height.
 */
package com.gardera.launcher.widget.model;

import android.os.UserHandle;

import com.midelor.compat.ComponentKey;
import com.s22.launcher.Launcher;
import com.gardera.launcher.DeviceProfileSub;
import com.gardera.launcher.LauncherAppWidgetProviderInfo;
import com.gardera.launcher.compat.ShortcutConfigActivityInfo;
import com.gardera.launcher.widget.CustomAppWidget;
import com.gardera.launcher.widget.compat.AppWidgetManagerCompat;

import java.text.Collator;

import compat.UserHandleCompat;

import app.ui.layout.AppConfig;

public class WidgetItem extends ComponentKey implements Comparable
{

    public final int spanX;
    public final int spanY;
    public final String label;
    public final LauncherAppWidgetProviderInfo providerInfo;
    public final ShortcutConfigActivityInfo shortcutInfo;

    public static UserHandle currentUser;
    public static Collator collator;

    public WidgetItem(LauncherAppWidgetProviderInfo info, DeviceProfileSub profile, Launcher launcher)
    {
        // The provider's own profile is used only when the flag is on; otherwise every item is
        // keyed to the running user.
        super(info.provider, com.s22.launcher.LauncherFlags.featureL ? UserHandleCompat.fromUser(info.getProfile()) : UserHandleCompat.myUserHandle());

        if (info.isCustomWidget)
        {
            label = info.getCustomLabel(launcher.getPackageManager());
        }
        else
        {
            label = AppConfig.normalizeLabel(AppWidgetManagerCompat.getInstance(launcher)
                .getLabel(info));
        }

        providerInfo = info;
        shortcutInfo = null;

        CustomAppWidget widget = info.customWidget;
        if (widget != null)
        {
            spanX = widget.getSpanX();
            spanY = widget.getSpanY();
        }
        else
        {
            // Spans are clamped to the device grid, both columns and rows. Example: a 5 by 2
            // provider on a 4 by 5 grid becomes 4 by 2.
            if (profile != null && profile.numColumns >= 0)
            {
                spanX = Math.min(info.spanX, profile.numColumns);
                spanY = Math.min(info.spanY, profile.numRows);
            }
            else
            {
                spanX = info.spanX;
                spanY = info.spanY;
            }
        }
    }

    public WidgetItem(ShortcutConfigActivityInfo info)
    {
        super(info.componentName, UserHandleCompat.fromUser(info.user));
        label = AppConfig.normalizeLabel(info.getLabel());
        providerInfo = null;
        shortcutInfo = info;
        // Shortcut configuration entries always take one cell.
        spanX = spanY = 1;
    }

    @Override
    public final int compareTo(Object o)
    {
        WidgetItem other = (WidgetItem)o;

        // Order - current user, then by provider.label, dimensions.
        if (currentUser == null)
        {
            // The current user and collator are static, created on the first comparison and shared
            // by every item after that.
            currentUser = UserHandleCompat.myUserHandle().user;
            collator = Collator.getInstance();
        }
        if (currentUser != null)
        {
            boolean t1 = currentUser.equals(user);
            boolean t2 = currentUser.equals(other.user);
            // Exactly one side belongs to the current user, so that side sorts first.
            if (t1 ^ t2)
            {
                return t1 ? - 1 : 1;
            }
        }

        int labelCompare = collator.compare(label, other.label);
        if (labelCompare != 0)
        {
            return labelCompare;
        }

        int area = spanX * spanY;
        int otherArea = other.spanX * other.spanY;
        // Equal areas are ordered by height. Example: 2 by 2 and 4 by 1 both have area 4, and the
        // 4 by 1 comes first because its height is 1.
        if (area == otherArea)
        {
            return Integer.compare(spanY, other.spanY);
        }
        return Integer.compare(area, otherArea);
    }
}
