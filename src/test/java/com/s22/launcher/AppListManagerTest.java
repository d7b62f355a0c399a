/*
 * Drives AppListManager.updatePackage through a package's install, partial update and removal
 * using Robolectric's package manager. Two launcher activities are registered and then removed one
 * at a time. After each call the test checks apps, shortcuts, removedApps, updatedApps and the
 * number of AppRecord.instances.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

import compat.UserHandleCompat;
import index.AppRecord;

@RunWith(RobolectricTestRunner.class)
public class AppListManagerTest {

    private static final String PKG = "org.example.notes";

    /** Install, update (one activity gone) and removal of a package, as the package receiver reports them. */
    @Test
    public void packageChangesAddUpdateAndRemoveApps() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager spm = shadowOf(context.getPackageManager());
        ComponentName list = new ComponentName(PKG, PKG + ".List");
        ComponentName edit = new ComponentName(PKG, PKG + ".Edit");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Both activities get the MAIN/LAUNCHER filter, so a launcher-intent lookup for the
        // package finds two entries.
        for (ComponentName cn : new ComponentName[] {list, edit}) {
            spm.addActivityIfNotPresent(cn);
            spm.addIntentFilterForActivity(cn, launcher);
        }
        AppListManager apps = new AppListManager();
        // The four lists and modelHelper are set by hand because the manager comes from its
        // no-argument constructor.
        apps.apps = new ArrayList<>();
        apps.shortcuts = new ArrayList<>();
        apps.removedApps = new ArrayList<>();
        apps.updatedApps = new ArrayList<>();
        apps.modelHelper = new FolderPageState(context);
        UserHandleCompat me = UserHandleCompat.myUserHandle();

        apps.updatePackage(context, PKG, me);
        assertEquals(2, apps.apps.size());
        assertEquals(2, apps.shortcuts.size());
        assertEquals(2, AppRecord.instances.size());
        AppInfo2 first = apps.apps.get(0);
        assertEquals(Intent.ACTION_MAIN, first.intent.getAction());
        assertTrue(first.title.length() > 0);

        spm.removeActivity(edit);
        // With Edit gone, this call is expected to move Edit from apps into removedApps, put the
        // remaining List entry in updatedApps, and leave one AppRecord.
        apps.updatePackage(context, PKG, me);
        assertEquals(1, apps.apps.size());
        assertEquals(list, apps.apps.get(0).componentName);
        assertEquals(edit, apps.removedApps.get(0).componentName);
        assertEquals(list, apps.updatedApps.get(0).componentName);
        assertEquals(1, AppRecord.instances.size());

        spm.removeActivity(list);
        apps.updatePackage(context, PKG, me);
        assertEquals(0, apps.apps.size());
        // removedApps still holds Edit from the previous call and gains List, giving 2, so the
        // lists are not cleared between calls.
        assertEquals(2, apps.removedApps.size());
        assertEquals(0, AppRecord.instances.size());
    }
}
