/*
 * One Predicate class holds a target object and a kind code, and test() casts both the target and
 * the tested value to the types that kind expects. Kind 0 flags items whose icon is missing, is
 * the placeholder, or is not held by the icon provider. Kind 1 asks a notification listener
 * whether it accepts a notification. Kinds 2 and 3 match a package-user key, by equality or as a
 * map key. Any other kind keeps widget rows for the adapter's selected package.
 */
package com.s22.launcher;

import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;

import app.loadingicon.IconHolder;

import com.gardera.launcher.model.data.ItemInfoWithIcon;
import com.gardera.launcher.model.data.PackageItemInfo;
import com.gardera.launcher.notification.NotificationListener;
import com.gardera.launcher.util.PackageUserKey;
import com.gardera.launcher.widget.WidgetListRowEntry;
import com.gardera.launcher.widget.WidgetsListAdapter;
import com.gardera.launcher.widget.model.WidgetsListHeaderEntry;


import java.util.HashMap;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {

    public final Object target;
    public final int kind;

    public FilterPredicate(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final boolean test(Object obj) {
        boolean z = true;
        Object object = this.target;
        switch (kind) {
            case 0:
                ItemInfoWithIcon itemInfoWithIcon = (ItemInfoWithIcon) obj;
                IconProvider iconProvider = (IconProvider) object;
                iconProvider.getClass();
                IconHolder iconHolder = itemInfoWithIcon.iconHolder;
                // An item with no icon holder is not flagged, unlike a holder whose bitmap is
                // null.
                if (iconHolder == null) {
                    return false;
                } else {
                    Bitmap bitmap = iconHolder.icon;
                    // The checks run left to right, so a null bitmap or the shared placeholder
                    // returns true before the provider is asked, and hasIconFor only sees a real
                    // bitmap.
                    return bitmap == null || bitmap == IconHolder.PLACEHOLDER_ICON || !iconProvider.hasIconFor(bitmap,
                            itemInfoWithIcon.user.handle);
                }
            case 1:
                StatusBarNotification statusBarNotification = (StatusBarNotification) obj;
                NotificationListener notificationListener = NotificationListener.instance;
                return ((NotificationListener) object).accepts(statusBarNotification);
            case 2:
                return ((PackageUserKey) object).equals((PackageUserKey) obj);
            case 3:
                // The target must be a HashMap keyed by PackageUserKey; only the keys are checked,
                // not the values.
                return ((HashMap) object).containsKey((PackageUserKey) obj);
            default:
                WidgetListRowEntry widgetListRowEntry = (WidgetListRowEntry) obj;
                WidgetsListAdapter widgetsListAdapter = (WidgetsListAdapter) object;
                widgetsListAdapter.getClass();
                // Header entries always pass. Other rows pass only when their package name and
                // user handle build a key equal to the adapter's selected key.
                if (!(widgetListRowEntry instanceof WidgetsListHeaderEntry)) {
                    PackageItemInfo packageItemInfo = widgetListRowEntry.packageItemInfo;
                    if (!new PackageUserKey(packageItemInfo.packageName, packageItemInfo.user.handle)
                            .equals(widgetsListAdapter.selectedPackageUserKey)) {
                        z = false;
                    }
                }
                return z;
        }
    }


    public final Predicate and(Predicate predicate) {
        int i = kind;
        return Predicate.super.and(predicate);
    }

    /**
     * Every branch returns the interface's default negation, so the result does not depend on
     * kind.
     */
    public final Predicate negate() {
        int i = kind;
        if (i == 0) {
            return Predicate.super.negate();
        } else if (i == 1) {
            return Predicate.super.negate();
        } else if (i == 2) {
            return Predicate.super.negate();
        } else if (i != 3) {
            return Predicate.super.negate();
        } else {
            return Predicate.super.negate();
        }
    }

    public final Predicate or(Predicate predicate) {
        int i = kind;
        return Predicate.super.or(predicate);
    }
}
