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
        launcher.sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        shadowOf(Looper.getMainLooper()).idle();            // the model's receiver
        shadowOf(LauncherModel.sWorker.getLooper()).idle(); // LauncherUpdateTask, AddItemsTask
        shadowOf(Looper.getMainLooper()).idle();            // the model's bind queue (mTaskQueue)
    }

    @Test
    public void installedAppShowsInDrawerAndLeavesItWhenRemoved() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        launcher.showAllApps();
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        ModelTest.install(notes, "Notes");
        assertTrue(!drawer(launcher).contains("Notes"));

        broadcast(launcher, Intent.ACTION_PACKAGE_ADDED, notes.getPackageName());
        assertTrue(drawer(launcher).toString(), drawer(launcher).contains("Notes"));

        shadowOf(launcher.getPackageManager()).removePackage(notes.getPackageName());
        broadcast(launcher, Intent.ACTION_PACKAGE_REMOVED, notes.getPackageName());
        assertTrue(drawer(launcher).toString(), !drawer(launcher).contains("Notes"));
    }
}
