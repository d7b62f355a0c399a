/*
 * Robolectric tests that drive the launcher activity through package broadcasts and then read back
 * what the all-apps drawer and the home workspace display. Each test first registers the app with
 * the package manager, and only the later broadcast makes the launcher react. The broadcast helper
 * sends the intent and then drains the main looper, the model's worker looper and the main looper
 * again, in that order. The drawer helper turns the drawer pages into a flat list of titles that
 * the assertions search.
 */
package com.s22.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A package installed or removed reaches the model by its broadcast, and the drawer follows. */
@RunWith(RobolectricTestRunner.class)
public class PackageBroadcastTest {

    /**
     * Walks every drawer page in order and collects each child's text, so the titles come out page
     * by page. Every child is cast to PagedViewIcon, so a page holding any other view type throws
     * a ClassCastException. When there are no pages the list is empty.
     */
    private static ArrayList<String> drawer(Launcher launcher) {
        ArrayList<String> shown = new ArrayList<>();
        for (int p = 0; p < launcher.appsPagedView.getPageCount(); p++) {
            ViewGroup page = (ViewGroup) launcher.appsPagedView.getPageAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                shown.add(((PagedViewIcon) page.getChildAt(i)).getText().toString());
            }
        }
        return shown;
    }

    /** Sends the package broadcast as the system does, then lets the model's threads run. */
    private static void broadcast(Launcher launcher, String action, String pkg) {
        // The data URI has the form package:<pkg> with no fragment, the same shape as the data of
        // the system's package broadcasts. The three idle passes below must keep their order,
        // because each stage posts its work to the next one.
        launcher.sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        shadowOf(Looper.getMainLooper()).idle();            // the model's receiver
        shadowOf(LauncherModel.sWorker.getLooper()).idle(); // LauncherUpdateTask, AddItemsTask
        shadowOf(Looper.getMainLooper()).idle();            // the model's bind queue (mTaskQueue)
    }

    @Test
    public void installedAppShowsInDrawerAndLeavesItWhenRemoved() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The drawer is opened before any change, so both assertions read its pages as they are
        // rebuilt.
        launcher.showAllApps();
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        // Registering the app alone does not update the drawer, and the next line checks that it
        // stays absent until the broadcast arrives.
        ModelTest.install(notes, "Notes");
        assertTrue(!drawer(launcher).contains("Notes"));

        broadcast(launcher, Intent.ACTION_PACKAGE_ADDED, notes.getPackageName());
        // The message argument prints the whole drawer list when the assertion fails.
        assertTrue(drawer(launcher).toString(), drawer(launcher).contains("Notes"));

        // The package is removed from the package manager before the removal broadcast, so the
        // package manager no longer reports it when the broadcast is handled.
        shadowOf(launcher.getPackageManager()).removePackage(notes.getPackageName());
        broadcast(launcher, Intent.ACTION_PACKAGE_REMOVED, notes.getPackageName());
        assertTrue(drawer(launcher).toString(), !drawer(launcher).contains("Notes"));
    }

    /** With new apps added to home, a newly installed app gets an icon on a new page, shown by a swipe. */
    @Test
    public void installedAppIsAddedToTheHomeScreen() {
        AppContextHolder.sInstance = null; // a new process: the holder of an earlier test's application is gone
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The auto-add preference is turned on after the launcher starts but before the broadcast
        // that reads it.
        prefs.PrefsHelper.getInstance(launcher).putBoolean(prefs.PrefsHelper.getPrefsName(launcher), "pref_auto_add_new_install", true);
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        ModelTest.install(notes, "Notes");

        broadcast(launcher, Intent.ACTION_PACKAGE_ADDED, notes.getPackageName());
        // These extra idle passes run work that was posted by the tasks the broadcast started.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Workspace workspace = launcher.workspace;
        long t = android.os.SystemClock.uptimeMillis();
        // A left swipe at mid height, from 90% to 10% of the width over 40 ms, which pages forward
        // to where the new page was added.
        float w = workspace.getWidth(), y = workspace.getHeight() / 2f;
        workspace.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        workspace.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
        workspace.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // Advancing the clock by a second lets the two computeScroll calls finish the page scroll.
        android.os.SystemClock.sleep(1000);
        workspace.computeScroll();
        workspace.computeScroll();
        // Only the page the swipe landed on is read, so the icon must be on that page for the test
        // to pass.
        ViewGroup page = (ViewGroup) workspace.getPageAt(workspace.getCurrentPage());
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof ShortcutInfo2) {
                shown.add(String.valueOf(((ShortcutInfo2) page.getChildAt(i).getTag()).title));
            }
        }
        // The message gives the current page, the page count and the titles found, to help
        // diagnose a failure.
        assertTrue(workspace.getCurrentPage() + "/" + workspace.getPageCount() + ": " + shown, shown.contains("Notes"));
    }
}
