package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.launcher.support.TaggedDelegate;

@RunWith(RobolectricTestRunner.class)
public class DrawerGroupsTest {

    /** Drawer groups settings: a group is opened, an app ticked and the group renamed; Done saves both and the list shows the new name. */
    @Test
    public void groupEditedWithPickedAppIsSavedAndListed() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, filter);
        LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        AppsDrawerGroupsActivity groups = Robolectric.buildActivity(AppsDrawerGroupsActivity.class,
                new Intent(context, AppsDrawerGroupsActivity.class)).setup().get();
        assertEquals("Group1", ((AppGroup) groups.groups.get(1)).title);
        ListView list = (ListView) groups.findViewById(R.id.groups_list);
        shadowOf(list).performItemClick(1);
        Intent editIntent = shadowOf(groups).getNextStartedActivityForResult().intent;
        assertEquals("GROUP1", editIntent.getStringExtra("extra_group_id"));

        AppsDrawerGroupSelectAppsActivity edit = Robolectric.buildActivity(AppsDrawerGroupSelectAppsActivity.class, editIntent).setup().get();
        ListView apps = (ListView) edit.findViewById(R.id.group_applist);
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
        edit.groupNameEdit.setText("Work");
        edit.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        shadowOf(groups).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("Work", ((AppGroup) groups.groups.get(1)).title);
        assertEquals(Collections.singletonList(mail), TaggedDelegate.getGroupsInstance(context).getComponentsForGroup("GROUP1"));
    }
}
