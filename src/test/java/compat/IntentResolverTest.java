/*
 * Checks IntentResolver for the application context, using three activities registered through
 * Robolectric's package manager shadow. The mail package has a launchable Inbox and a Compose
 * activity with no filter; the maps package has its own launchable activity. The test then lists
 * the mail package and resolves explicit and implicit intents.
 */
package compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntentResolverTest {

    /** Only MAIN/LAUNCHER activities of the asked package are listed, and only they resolve. */
    @Test
    public void listsOnlyLaunchableActivitiesOfThePackage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager spm = shadowOf(context.getPackageManager());
        ComponentName main = new ComponentName("org.example.mail", "org.example.mail.Inbox");
        ComponentName inner = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ComponentName other = new ComponentName("org.example.maps", "org.example.maps.Map");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addActivityIfNotPresent(main);
        spm.addIntentFilterForActivity(main, launcher);
        spm.addActivityIfNotPresent(inner);
        spm.addActivityIfNotPresent(other);
        spm.addIntentFilterForActivity(other, launcher);

        // Each listed entry must carry the user field of this handle.
        UserHandleCompat me = UserHandleCompat.myUserHandle();
        IntentResolver resolver = IntentResolver.getInstance(context);
        // Compose has no launcher filter and the maps activity belongs to another package, so only
        // Inbox is listed.
        List<AppEntry> mail = resolver.getActivityList("org.example.mail", me);
        assertEquals(1, mail.size());
        assertEquals(main, mail.get(0).getComponentName());
        assertEquals(me.user, mail.get(0).getUser());

        assertEquals(main, resolver.resolveActivity(new Intent().setComponent(main), me).getComponentName());
        // An explicit intent to Compose, which has no filter, resolves to null, and so does a bare
        // MAIN intent without a component.
        assertNull(resolver.resolveActivity(new Intent().setComponent(inner), me));
        assertNull(resolver.resolveActivity(new Intent(Intent.ACTION_MAIN), me));
    }
}
