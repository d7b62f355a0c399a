/*
 * Drives the search screen's notification-toolbar checkbox from end to end under Robolectric. A
 * tap writes the preference and starts LauncherService with an operation extra, and the test then
 * runs that service itself so it can check the notification being posted or removed. The first
 * test needs its two taps in order, since the second start intent is read only after the first has
 * been taken from the shadow's queue. The second test seeds the toolbar item list before opening
 * search, then inflates the posted notification's views to read the first slot's text.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherService;
import com.s22.launcher.LauncherStarter;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarTest {

    @Test
    public void searchCheckboxTurnsNotificationToolbarOnAndOff() {
        SearchActivity search = SearchScreenTest.openFromDock(SearchScreenTest.startWithDockSearchBar());

        // Tap on: the preference is saved and the toolbar service is asked to post the toolbar.
        search.findViewById(R.id.cb_open_notify).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(search)
                .getBoolean("pref_enable_notification_toolbar", false));
        // getNextStartedService removes the intent from the shadow activity's queue. Robolectric
        // does not run the service by itself, so the test builds it from this intent.
        Intent on = shadowOf(search).getNextStartedService();
        assertEquals(LauncherService.class.getName(), on.getComponent().getClassName());
        assertEquals(100, on.getIntExtra("extra_tools_notify_operation", -1));
        // The same ServiceController is reused for the off intent, with start id 2 after 1, so one
        // service instance both posts the toolbar and removes it.
        ServiceController<LauncherService> service = Robolectric.buildService(LauncherService.class, on).create()
                .startCommand(0, 1);
        NotificationManager manager = (NotificationManager) search.getSystemService(Context.NOTIFICATION_SERVICE);
        // The toolbar is expected under notification id 110 and must carry FLAG_ONGOING_EVENT,
        // which marks it as ongoing.
        Notification toolbar = shadowOf(manager).getNotification(110);
        assertTrue((toolbar.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Tap off: the preference is cleared and the service removes the toolbar.
        search.findViewById(R.id.cb_open_notify).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(search)
                .getBoolean("pref_enable_notification_toolbar", true));
        Intent off = shadowOf(search).getNextStartedService();
        assertEquals(101, off.getIntExtra("extra_tools_notify_operation", -1));
        service.withIntent(off).startCommand(0, 2);
        // A size of zero means no notification at all remains in the shadow manager, not just that
        // id 110 is gone.
        assertEquals(0, shadowOf(manager).size());
    }

    /** An app slot of the toolbar, installed before the launcher ran, shows with its label. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void appSlotShowsWithItsLabel() {
        // The app is installed before the launcher starts. The item list names it as
        // package/activity, followed by a second entry after ";". The check below expects the
        // first slot's text to show the app's label, Notes.
        LauncherStarter.installApp("com.notes.app", "Notes");
        // the toolbar's item list holds the app (no screen of the launcher edits this list)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_notification_toolbar_items", "com.notes.app/com.notes.app.Main;key_wifi").commit();
        SearchActivity search = SearchScreenTest.openFromDock(SearchScreenTest.startWithDockSearchBar());
        search.findViewById(R.id.cb_open_notify).performClick();
        Robolectric.buildService(LauncherService.class, shadowOf(search).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) search.getSystemService(Context.NOTIFICATION_SERVICE);
        // contentView.apply inflates the notification's RemoteViews into a real view hierarchy
        // with no parent, so its TextViews can be read.
        android.view.View toolbar = shadowOf(manager).getNotification(110).contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Notes", ((android.widget.TextView) toolbar.findViewById(R.id.tools_notify_text1)).getText().toString());
    }
}
