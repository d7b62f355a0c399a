/*
 * Tests the in-app view versions of the capsule and cell battery widgets. While they are placed in
 * an activity they follow ACTION_BATTERY_CHANGED broadcasts. Each battery update is a normal
 * broadcast followed by idling the main looper, so registered receivers have run before the
 * asserts. The capsule view is also checked once it is taken out of the window, after which it is
 * expected to keep showing the old level.
 */
package com.dalnorio.lib.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void battery(int level, int status) {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // Robolectric queues broadcast delivery on the main looper, and idling runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int emoji(CapsuleBatteryWidgetView view) {
        ImageView image = view.findViewById(R.id.lib_battery_emoji);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void placedCapsuleViewFollowsBatteryBroadcasts() {
        CapsuleBatteryWidgetView view = new CapsuleBatteryWidgetView(activity, null);
        activity.setContentView(view);
        battery(37, BatteryManager.BATTERY_STATUS_CHARGING);

        // The capsule shows the bare number without "%", and at 37 while charging it uses the
        // charging label and emoji_20.
        assertEquals("37", ((TextView) view.findViewById(R.id.lib_capsule_battery_level2)).getText().toString());
        assertEquals(activity.getString(R.string.lib_battery_level_charging),
                ((TextView) view.findViewById(R.id.lib_capsule_battery_level1)).getText().toString());
        assertEquals(R.drawable.lib_capsule_battery_emoji_20, emoji(view));

        battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(R.drawable.lib_capsule_battery_emoji_0, emoji(view));
        assertEquals(activity.getString(R.string.lib_battery_level_status),
                ((TextView) view.findViewById(R.id.lib_capsule_battery_level1)).getText().toString());

        activity.setContentView(new TextView(activity));
        battery(90, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("5", ((TextView) view.findViewById(R.id.lib_capsule_battery_level2)).getText().toString());
    }

    @Test
    public void capsuleEmojiBands() {
        CapsuleBatteryWidgetView view = new CapsuleBatteryWidgetView(activity, null);
        activity.setContentView(view);
        // The pairs straddle each edge: 51 and 50, 22 and 21, 6 and 5, which gives emoji_50 above
        // 50, emoji_20 from 22 to 50, emoji_5 from 6 to 21 and emoji_0 at 5.
        int[][] cases = {{51, R.drawable.lib_capsule_battery_emoji_50}, {50, R.drawable.lib_capsule_battery_emoji_20},
                {22, R.drawable.lib_capsule_battery_emoji_20}, {21, R.drawable.lib_capsule_battery_emoji_5},
                {6, R.drawable.lib_capsule_battery_emoji_5}, {5, R.drawable.lib_capsule_battery_emoji_0}};
        for (int[] c : cases) {
            battery(c[0], BatteryManager.BATTERY_STATUS_DISCHARGING);
            assertEquals("level " + c[0], c[1], emoji(view));
        }
    }

    @Test
    public void placedCellViewShowsThePercentage() {
        CellBatteryWidgetView view = new CellBatteryWidgetView(activity, null);
        activity.setContentView(view);
        battery(82, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Unlike the capsule, the cell view adds a percent sign.
        assertEquals("82%", ((TextView) view.findViewById(R.id.lib_cell_battery_level)).getText().toString());
    }
}
