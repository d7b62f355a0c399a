/*
 * Checks that the system's home intent resolves to Launcher. It also checks that starting Launcher
 * with that intent binds its root view field and its application.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void homeIntentStartsLauncherWithItsLayout() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // With flags 0, the answer rests only on the home filter in the manifest as Robolectric
        // reads it.
        ResolveInfo info = pm.resolveActivity(home, 0);
        assertEquals(Launcher.class.getName(), info.activityInfo.name);

        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class, home));
        // assertSame proves the field holds the very view found under R.id.launcher, not an equal
        // one.
        assertSame(launcher.launcherView, launcher.findViewById(R.id.launcher));
        assertSame(LauncherApplication.instance, launcher.getApplication());
    }
}
