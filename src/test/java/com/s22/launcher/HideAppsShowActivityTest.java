/*
 * Checks that an app on the hidden list can be started from HideAppsShowActivity. The test
 * registers a launcher activity with Robolectric's package manager and stores the hidden list in
 * shared preferences. It then opens the screen from the intent that startForResult sends and taps
 * the list's one row.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HideAppsShowActivityTest {

    @Test
    public void tappingHiddenAppStartsIt() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, filter);
        // The list names two packages but only com.example.mail is installed, so the adapter holds
        // one row.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_hide_apps", "com.example.mail;com.example.gone;").commit();

        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        HideAppsShowActivity.startForResult(launcher, 1001);
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        // The activity is built from the very intent the launcher started, so any extras it set
        // reach the screen.
        HideAppsShowActivity screen = Robolectric.buildActivity(HideAppsShowActivity.class, sent).setup().get();

        // The list is found as the first child of the content view.
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, screen.adapter.getCount());
        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Tapping row 0 starts an activity of the hidden package.
        assertEquals("com.example.mail", started.getComponent().getPackageName());
    }

}
