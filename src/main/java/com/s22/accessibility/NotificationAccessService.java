/*
 * Listens for notifications being posted and removed and relays them as broadcasts sent to the
 * launcher package. Package names are normalised first: the telecom server counts as contacts, and
 * the phone and MMS service packages are replaced by the first entry of the primary, else
 * secondary, phone or SMS app. When showNotifications is on, a CHANGE_NOTIFICATION broadcast
 * carries the icon or a clean flag. Posted notifications add a badge only for packages matched by
 * the badge-app list or the phone/SMS apps, while removals send a remove-badge broadcast without
 * that filter. phoneIconShown carries state from a posted phone notification to its removal.
 */
package com.s22.accessibility;

import android.app.Notification;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherFlags;

import app.prefs.PrefHelper;

import app.launcher.util.LauncherUtils2;

public class NotificationAccessService extends NotificationListenerService {
    /**
     * Read once in onCreate, so a later change to pref_desktop_show_notification takes effect only
     * when the service is created again.
     */
    public boolean showNotifications;
    /**
     * Set when a phone notification with the accepted icon is posted; the next phone removal,
     * while showNotifications is on, clears it and sends nothing.
     */
    public boolean phoneIconShown = false;

    public static final int NO_FLAG = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        this.showNotifications = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_desktop_show_notification", false);
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification n) {
        if (n == null) return;
        Notification notification = n.getNotification();
        if (notification == null) return;

        String packName = n.getPackageName();
        if (TextUtils.equals(packName, "com.android.server.telecom")) {
            packName = "com.android.contacts";
        }

        if (this.showNotifications) {
            if (packName.equals("com.android.phone")) {
                // Phone notifications pass only when their icon equals this fixed id; any other
                // icon ends the method, so no badge is added either.
                if (notification.icon != 2130837687) {
                    return;
                }
                this.phoneIconShown = true;
            }
            Intent intent = new Intent("com.s22launcher.galaxy.launcher.CHANGE_NOTIFICATION");
            intent.putExtra("extra_notification_package", packName);
            intent.putExtra("extra_notification_icon_id", notification.icon);
            intent.setPackage("com.s22launcher.galaxy.launcher");
            getApplicationContext().sendBroadcast(intent);
        }

        String showBadgeApps = PrefHelper.getShowBadgeApps(this);
        if (TextUtils.equals("com.whatsapp", packName)) {
            // Where Notification.category exists (Lollipop on), WhatsApp notifications without a
            // category add no badge.
            if (LauncherFlags.featureL) {
                try {
                    if (notification.category == null) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (TextUtils.equals(packName, "com.android.phone")) {
            try {
                // The primary app wins over the secondary one; if both are null, or if splitting
                // throws, packName stays com.android.phone.
                if (Launcher.primaryPhoneApp != null) {
                    packName = LauncherUtils2.splitComponentNames(Launcher.primaryPhoneApp)[0];
                } else if (Launcher.secondaryPhoneApp != null) {
                    packName = LauncherUtils2.splitComponentNames(Launcher.secondaryPhoneApp)[0];
                }
            } catch (Exception e2) {
            }
        }

        if (TextUtils.equals(packName, "com.android.mms.service")) {
            try {
                if (Launcher.primarySmsApp != null) {
                    packName = LauncherUtils2.splitComponentNames(Launcher.primarySmsApp)[0];
                } else if (Launcher.secondarySmsApp != null) {
                    packName = LauncherUtils2.splitComponentNames(Launcher.secondarySmsApp)[0];
                }
            } catch (Exception e2) {
            }
        }

        // Matching uses String.contains on whole strings, so a package counts when its name
        // appears anywhere in the badge list or in one of the four phone/SMS app strings; for
        // example, "com.a" matches a list holding "com.ab".
        if (!showBadgeApps.contains(packName)) {
            if (!(Launcher.primaryPhoneApp != null && Launcher.primaryPhoneApp.contains(packName)) && !(Launcher.secondaryPhoneApp != null && Launcher.secondaryPhoneApp.contains(packName))) {
                if (!(Launcher.primarySmsApp != null && Launcher.primarySmsApp.contains(packName)) && !(Launcher.secondarySmsApp != null && Launcher.secondarySmsApp.contains(packName))) {
                    return;
                }
            }
        }

        // The badge broadcast uses an action built from this service's own package name and is
        // restricted to the launcher package, with the add and remove flags set as an opposite
        // pair.
        final Intent bv = new Intent(getPackageName() + ".update_app_badge_action");
        bv.putExtra("extra_package_name", packName);
        bv.putExtra("extra_add_badge", true);
        bv.putExtra("extra_remove_badge", false);
        bv.setPackage("com.s22launcher.galaxy.launcher");
        sendBroadcast(bv);
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification n) {
        if (n == null || n.getNotification() == null) {
            return;
        }
        String packName = n.getPackageName();
        if (TextUtils.equals(packName, "com.android.server.telecom")) {
            packName = "com.android.contacts";
        }
        if (this.showNotifications) {
            // A phone removal while phoneIconShown is set only resets the flag and returns,
            // skipping both the clean broadcast and the remove-badge broadcast below.
            if (!(packName.equals("com.android.phone") && this.phoneIconShown)) {
                Intent intent = new Intent("com.s22launcher.galaxy.launcher.CHANGE_NOTIFICATION");
                intent.putExtra("extra_notification_package", packName);
                intent.putExtra("extra_notification_icon_clean", true);
                intent.setPackage("com.s22launcher.galaxy.launcher");
                getApplicationContext().sendBroadcast(intent);
            } else {
                this.phoneIconShown = false;
                return;
            }
        }
        if (TextUtils.equals(packName, "com.android.phone")) {
            try {
                if (Launcher.primaryPhoneApp != null) {
                    // Unlike onNotificationPosted, the package here is taken as the first
                    // ';'-separated entry of the app string.
                    packName = Launcher.primaryPhoneApp.split(";")[0];
                } else if (Launcher.secondaryPhoneApp != null) {
                    packName = Launcher.secondaryPhoneApp.split(";")[0];
                }
            } catch (Exception e) {
            }
        }

        if (TextUtils.equals(packName, "com.android.mms.service")) {
            try {
                if (Launcher.primarySmsApp != null) {
                    packName = Launcher.primarySmsApp.split(";")[0];
                } else if (Launcher.secondarySmsApp != null) {
                    packName = Launcher.secondarySmsApp.split(";")[0];
                }
            } catch (Exception e2) {
            }
        }

        PrefHelper.getShowBadgeApps(this);

        // Every removal that was not returned from above reaches this point, with no badge-list
        // filter.
        final Intent bv = new Intent(getPackageName() + ".update_app_badge_action");
        bv.putExtra("extra_package_name", packName);
        bv.putExtra("extra_add_badge", false);
        bv.putExtra("extra_remove_badge", true);
        bv.setPackage("com.s22launcher.galaxy.launcher");
        sendBroadcast(bv);
    }
}
