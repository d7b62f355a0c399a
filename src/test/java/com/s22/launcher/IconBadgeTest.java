/*
 * Turns badges on for com.android.settings through a preference, installs a Settings app and
 * starts a Launcher that has loaded it onto screen 0. It then hands a notification to
 * NotificationAccessService and reads the home icon's bitmap, expecting red pixels while the
 * notification is posted and none once it is removed.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import app.loadingicon.FastBitmapDrawable;

import com.s22.accessibility.NotificationAccessService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A notification of an app with badges on draws its count on the app's home icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconBadgeTest {

    /**
     * Counts pixels exactly equal to Color.RED in the bitmap of the icon's top compound drawable.
     * The drawable is fetched on every call, so each count reflects what the icon shows at that
     * moment.
     */
    private static int redPixels(TextView icon) {
        Bitmap b = ((FastBitmapDrawable) icon.getCompoundDrawables()[1]).bitmap;
        int red = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                red += b.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return red;
    }

    @Test
    public void postedNotificationDrawsTheCountOnTheHomeIcon() {
        // Clears the AppContextHolder instance so a new one is made for this test.
        AppContextHolder.sInstance = null;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_show_badge_app", "com.android.settings;").commit();
        ModelTest.install(ModelTest.SETTINGS, "Settings");
        Launcher launcher = ModelTest.startLoaded();
        // The Settings icon is looked up at cell (0, 3) of screen 0.
        TextView icon = (TextView) launcher.workspace.getScreenWithId(0L).getChildAt(0, 3);

        NotificationAccessService service = Robolectric.buildService(NotificationAccessService.class).create().get();
        StatusBarNotification sbn = new StatusBarNotification("com.android.settings", "com.android.settings", 1, null,
                0, 0, new Notification(), Process.myUserHandle(), null, 0L);
        // Both the post and the later removal are followed by a main-looper idle before the icon's
        // bitmap is checked.
        service.onNotificationPosted(sbn);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(redPixels(icon) > 0);

        service.onNotificationRemoved(sbn);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, redPixels(icon));
    }
}
