/*
 * Saves a shortcut through LauncherModel with one Launcher, then starts a second Launcher. It
 * checks that the shortcut is bound at its saved cell and launches its app when clicked, and
 * finally deletes the row and idles the worker so the delete runs.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeBindTest {

    @Test
    public void savedShortcutShowsOnItsPageAfterStart() {
        Launcher first = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ShortcutInfo2 mail = new ShortcutInfo2();
        mail.title = "Mail";
        mail.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.Main"));
        LauncherModel.addItemToDb(first, mail, -100L, 0L, 2, 1);
        // Runs the queued insert on the worker looper before the next start reads the database.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();

        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Polls up to 50 rounds of worker and main-looper work until cell (2, 1) of screen 0 is
        // filled. If it never is, the getTag call below fails.
        for (int i = 0; i < 50 && launcher.workspace.getScreenWithId(0L).getChildAt(2, 1) == null; i++) {
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View icon = launcher.workspace.getScreenWithId(0L).getChildAt(2, 1);
        assertEquals("Mail", String.valueOf(((ShortcutInfo2) icon.getTag()).title));
        assertTrue(icon.performClick());
        assertEquals("com.example.mail.Main", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The model's item lists outlive the test: the item leaves them again.
        LauncherModel.deleteItemFromDb(launcher, mail);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
    }
}
