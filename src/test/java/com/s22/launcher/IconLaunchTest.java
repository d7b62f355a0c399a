/*
 * Checks what a tap on a home-screen icon does, under Robolectric. Both tests start the launcher
 * and tag a plain View with an app entry. They add that view to the workspace and click it, then
 * read the recorded intent or the latest toast.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.gardera.launcher.model.data.WorkspaceItemInfo;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IconLaunchTest {

    /**
     * Builds an entry whose intent names a component that no installed package provides, so
     * whether the start succeeds rests only on Robolectric's activity check.
     */
    private static View placeApp(Launcher launcher) {
        WorkspaceItemInfo info = new WorkspaceItemInfo();
        info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.Main"));
        View icon = new View(launcher);
        icon.setTag(info);
        // Container -100 is the value the favorites rows use for items on the home pages.
        launcher.workspace.addInScreen(icon, -100, 0L, 1, 2, 1, 1);
        return icon;
    }

    @Test
    public void tappingIconStartsItsApp() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // performClick returns true only when a click listener ran, so this proves the icon got
        // one when it was placed.
        assertTrue(placeApp(launcher).performClick());

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.mail.Main", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void missingAppShowsNoticeInsteadOfStarting() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // With the check on, Robolectric fails any start whose intent no installed activity
        // resolves, as a device would; the mail app is never installed.
        shadowOf(launcher.getApplication()).checkActivities(true);
        placeApp(launcher).performClick();

        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The failed start leaves no recorded intent, and the toast carries the launcher's
        // not-found string instead.
        assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }
}
