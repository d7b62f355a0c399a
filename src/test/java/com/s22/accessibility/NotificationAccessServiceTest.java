/*
 * Tests the notification listener that turns posted and removed notifications into broadcasts
 * whose action is the package name plus ".update_app_badge_action". setUp saves a preference
 * listing the packages allowed to show badges, and badgeBroadcasts filters the application's sent
 * broadcasts down to that action. Additions go out for listed packages, or for com.android.phone
 * credited to the package in Launcher.primaryPhoneApp, while removals go out for unlisted packages
 * too. The last test starts a Launcher and checks that it keeps a per-package count from these
 * broadcasts.
 */
package com.s22.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationAccessServiceTest {
    private Application app;
    private NotificationAccessService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_show_badge_app", "com.example.mail;com.whatsapp;").commit();
        service = Robolectric.buildService(NotificationAccessService.class).create().get();
    }

    @After
    public void clearPhoneApp() {
        // Launcher.primaryPhoneApp is static, so a value set by one test would otherwise carry
        // into the next test in the same process.
        Launcher.primaryPhoneApp = null;
    }

    private static StatusBarNotification posted(String pkg, String category) {
        Notification n = new Notification();
        n.category = category;
        // Only the package and the notification's category vary between calls; id 1, the null tag
        // and the current user stay fixed.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0L);
    }

    private List<Intent> badgeBroadcasts() {
        List<Intent> badges = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".update_app_badge_action").equals(i.getAction())) {
                badges.add(i);
            }
        }
        return badges;
    }

    @Test
    public void postedNotificationAddsABadgeForItsPackage() {
        service.onNotificationPosted(posted("com.example.mail", "email"));
        List<Intent> badges = badgeBroadcasts();
        assertEquals(1, badges.size());
        assertEquals("com.example.mail", badges.get(0).getStringExtra("extra_package_name"));
        assertTrue(badges.get(0).getBooleanExtra("extra_add_badge", false));
    }

    @Test
    public void onlyListedAppsAndPhoneAppGetBadgesButEveryRemovalIsSent() {
        service.onNotificationPosted(posted("com.example.other", "email"));
        // The second listed package gets no broadcast here. Its notification has a null category,
        // so the category also decides whether a badge is sent.
        service.onNotificationPosted(posted("com.whatsapp", null));
        assertEquals(0, badgeBroadcasts().size());

        // system phone notifications are credited to the chosen phone app
        Launcher.primaryPhoneApp = "com.example.dialer;com.example.dialer.Main";
        service.onNotificationPosted(posted("com.android.phone", "call"));
        // primaryPhoneApp holds a package and an activity separated by ';', and the badge is
        // expected on the package part, com.example.dialer.
        assertEquals("com.example.dialer", badgeBroadcasts().get(0).getStringExtra("extra_package_name"));

        service.onNotificationRemoved(posted("com.example.other", "email"));
        // Index 1, because the phone badge broadcast stays recorded at index 0.
        Intent removed = badgeBroadcasts().get(1);
        assertEquals("com.example.other", removed.getStringExtra("extra_package_name"));
        assertTrue(removed.getBooleanExtra("extra_remove_badge", false));
        assertFalse(removed.getBooleanExtra("extra_add_badge", true));
    }

    /** The running launcher keeps the listener's count per app: two posts count 2, a removal drops it. */
    @Test
    public void launcherCountsTheBadgesTheListenerSends() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        service.onNotificationPosted(posted("com.example.mail", "email"));
        service.onNotificationPosted(posted("com.example.mail", "email"));
        // The launcher handles the broadcasts on the main looper, so its badgeList changes only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, launcher.badgeList.size());
        assertEquals(Integer.valueOf(2), launcher.badgeList.get(0).get("com.example.mail"));

        service.onNotificationRemoved(posted("com.example.mail", "email"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.badgeList.isEmpty());
    }
}
