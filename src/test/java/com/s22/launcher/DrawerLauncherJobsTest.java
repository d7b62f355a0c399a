/*
 * Runs drawer features that need a live launcher: hiding apps, editing drawer groups, and the
 * pattern app lock. Most tests start a Launcher, build the next screen from the intent the shadow
 * recorded, and act on its views. Results are handed back by hand through receiveResult.
 * Preferences are written before the launcher starts, because it reads them then. The lock tests
 * draw patterns with AppLockTest.draw and check what, if anything, was started.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.s22.launcher.locker.AppLockTest;
import com.s22.launcher.locker.UnlockPatternActivity;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.launcher.support.TaggedDelegate;
import app.launcher.util.LauncherUtils2;

/**
 * The drawer's jobs that run with the launcher up: hiding apps, drawer groups and the app lock.
 * They share one class so that its launcher starts (three) keep the package check's every-third-start
 * count where the suite's other launcher tests expect it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerLauncherJobsTest {

    /** The prefs helper is a process-wide singleton; each test writes to its own application's prefs. */
    @org.junit.Before
    public void freshPrefsHelper() {
        // ReflectionHelpers clears the private static field, so the next call builds a helper over
        // this test's application.
        org.robolectric.util.ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    /**
     * Registers the component with a MAIN/LAUNCHER intent filter, so package-manager queries for
     * launchable apps list it.
     */
    private static void install(ComponentName cn) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /** The hidden-apps view's add button opens the app chooser; the app ticked there is hidden, listed and left out of the drawer. */
    @Test
    public void appChosenToHideIsSavedListedAndLeavesDrawer() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        install(mail);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The hidden-apps screen is started for a result through the launcher; the recorded intent
        // then builds that screen's activity.
        HideAppsShowActivity.startForResult(launcher, 1001);
        HideAppsShowActivity screen = Robolectric.buildActivity(HideAppsShowActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // No app is hidden yet, so the screen's list starts empty.
        assertEquals(0, screen.adapter.getCount());

        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The list's last row is the add entry; clicking it starts the app chooser for a result.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Intent chooserIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, chooserIntent).setup().get();
        ListView apps = (ListView) chooser.findViewById(R.id.appList);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            android.view.View row = apps.getAdapter().getView(i, null, apps);
            // Each chooser row carries its AppInfo2 as its tag, which is how the mail row is
            // found.
            if (mail.equals(((AppInfo2) row.getTag()).componentName)) {
                row.performClick();
            }
        }
        chooser.findViewById(R.id.done).performClick();
        // Robolectric does not route results between activities, so the chooser's result code and
        // intent are passed to the screen here.
        shadowOf(screen).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // The chooser's choice is saved as a semicolon-ended package list under the hidden-apps
        // key.
        assertEquals("com.example.mail;", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hide_apps", ""));
        assertEquals(1, screen.adapter.getCount());
        launcher.showAllApps();
        android.view.ViewGroup page = (android.view.ViewGroup) launcher.appsPagedView.getPageAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            // Each drawer icon's tag is checked, so the hidden app is absent from the whole first
            // page.
            assertNotEquals(mail, ((AppInfo2) page.getChildAt(i).getTag()).componentName);
        }
    }

    /** Drawer groups settings: a group is opened, an app ticked and the group renamed; Done saves both and the list shows the new name. */
    @Test
    public void groupEditedWithPickedAppIsSavedAndListed() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Main");
        install(mail);
        LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        AppsDrawerGroupsActivity groups = Robolectric.buildActivity(AppsDrawerGroupsActivity.class,
                new Intent(context, AppsDrawerGroupsActivity.class)).setup().get();
        // Index 1 of the groups list is the first group, GROUP1, with its default title.
        assertEquals("Group1", ((AppGroup) groups.groups.get(1)).title);
        ListView list = (ListView) groups.findViewById(R.id.groups_list);
        // Clicking that row starts the group editor for a result, with the group id as an extra.
        shadowOf(list).performItemClick(1);
        Intent editIntent = shadowOf(groups).getNextStartedActivityForResult().intent;
        assertEquals("GROUP1", editIntent.getStringExtra("extra_group_id"));

        AppsDrawerGroupSelectAppsActivity edit = Robolectric.buildActivity(AppsDrawerGroupSelectAppsActivity.class, editIntent).setup().get();
        ListView apps = (ListView) edit.findViewById(R.id.group_applist);
        // The editor loads its apps and selected set off the main thread. This loop idles the main
        // looper for up to 300 rounds of 10 ms until both are ready, and then goes on either way.
        for (int i = 0; i < 300 && (apps.getAdapter().getCount() == 0 || edit.selectedApps == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            android.view.View row = apps.getAdapter().getView(i, null, apps);
            if (mail.equals(((AppInfo2) row.getTag()).componentName)) {
                row.performClick();
            }
        }
        // The new name is typed before Done, so one save stores both the title and the ticked app.
        edit.groupNameEdit.setText("Work");
        edit.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The OK result is passed back so the groups list reloads and shows the new title.
        shadowOf(groups).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("Work", ((AppGroup) groups.groups.get(1)).title);
        // The group store must now hold exactly the mail component for GROUP1.
        assertEquals(Collections.singletonList(mail), TaggedDelegate.getGroupsInstance(context).getComponentsForGroup("GROUP1"));
    }

    /**
     * A locked app started from a home-screen gesture asks for the pattern: a wrong one is refused, the right one
     * starts it. With the hidden apps locked, the gesture opens the unlock screen; its OK result opens the hidden apps.
     */
    @Test
    public void lockedAppAndHiddenAppsAskForPattern() {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Main");
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The pattern, the lock switch, the locked app list and the hidden-apps lock are saved
        // together. The double-tap gesture is set to its value "6", with the mail component as its
        // target.
        prefs.edit().putString("pref_common_change_unlock_pattern", "14789")
                .putBoolean("pref_common_enable_app_lock", true)
                .putString("pref_common_select_application", mail.flattenToString() + ";")
                .putBoolean("pref_common_lock_hidden_app", true)
                .putString("pref_guesture_desktop_double_tap", "6")
                .putString("pref_guesture_desktop_double_tap_string", "org.example.mail;org.example.mail.Main").commit();
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        // Runs the gesture action directly with the launcher, in place of a real double tap.
        LauncherUtils2.performGestureAction(7, launcher, 0, null, null);
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), sent.getComponent().getClassName());
        // Only the unlock screen was started; the locked app itself was not.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, sent).setup().get();
        // A wrong pattern keeps the unlock screen open and starts nothing.
        AppLockTest.draw(unlock.patternView, "1236");
        assertTrue(!unlock.isFinishing());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        AppLockTest.draw(unlock.patternView, "14789");
        // The right pattern starts the component named in the unlock intent and closes the screen.
        assertEquals(mail, shadowOf(unlock).getNextStartedActivity().getComponent());
        assertTrue(unlock.isFinishing());

        // Changing the gesture value sends the same gesture to the hidden-apps path.
        prefs.edit().putString("pref_guesture_desktop_double_tap", "14").commit();
        LauncherUtils2.performGestureAction(7, launcher, 0, null, null);
        // This path starts the unlock screen for a result. The request code travels as an extra,
        // so the screen can echo it back.
        sent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(1101, sent.getIntExtra("extra_requestcode_tag", 0));
        unlock = Robolectric.buildActivity(UnlockPatternActivity.class, sent).setup().get();
        AppLockTest.draw(unlock.patternView, "14789");
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        // Only after the OK result comes back does the launcher open the hidden-apps screen.
        shadowOf(launcher).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals(HideAppsShowActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** A locked app tapped in the drawer, or in the T9 search's results, opens the unlock screen instead of starting. */
    @Test
    public void lockedAppTappedInDrawerOrT9AsksForPattern() throws InterruptedException {
        app.search.AppNameIndex.instance = null; // the T9 name index of an earlier test's application is gone
        ComponentName notes = LauncherStarter.installApp("org.example.notes", "Notes");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_common_change_unlock_pattern", "14789").putBoolean("pref_common_enable_app_lock", true)
                .putString("pref_common_select_application", notes.flattenToString() + ";").commit();
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        launcher.showAllApps();
        android.view.ViewGroup page = (android.view.ViewGroup) launcher.appsPagedView.getPageAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (notes.equals(((AppInfo2) page.getChildAt(i).getTag()).componentName)) {
                page.getChildAt(i).performClick();
            }
        }
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), sent.getComponent().getClassName());
        // The unlock intent names the app to start once the pattern is right.
        assertEquals(notes.flattenToString(), sent.getStringExtra("extra_componentname"));

        // A bare shortcut whose intent carries the T9 scheme, tagged on a plain view, makes
        // launcher.onClick open the keypad search.
        ShortcutInfo2 tool = new ShortcutInfo2(); // the tool box's T9 entry, as DrawerAppsTest taps it
        tool.intent = app.launcher.util.LauncherUtils.createSchemeIntent(launcher.getPackageName(), "kk_t9_search");
        android.view.View icon = new android.view.View(launcher);
        icon.setTag(tool);
        launcher.onClick(icon);
        TNineAppSearch t9 = (TNineAppSearch) launcher.findViewById(R.id.apps_search_view);
        // The keys six, six, eight are pressed in turn. As in the drawer tests, they match Notes.
        for (int id : new int[] {R.id.tnine_six, R.id.tnine_six, R.id.tnine_eight}) {
            t9.findViewById(id).performClick();
        }
        // Search results arrive off the main thread. The loop idles for up to 500 rounds of 10 ms
        // until exactly one result shows.
        for (int i = 0; i < 500 && t9.adapter.items.size() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the first result goes through the grid's item-click listener, which must send a
        // locked app to the unlock screen.
        t9.resultGrid.performItemClick(t9.resultGrid.getAdapter().getView(0, null, t9.resultGrid), 0, 0);
        assertEquals(UnlockPatternActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
