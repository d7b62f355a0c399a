/*
 * Tests the capsule battery widget providers. They draw their emoji into a bitmap, so the check
 * reads the colour of its centre pixel, not a resource id. Native graphics mode makes Robolectric
 * actually rasterise the drawing, so getPixel returns real colours. Both providers see the same
 * level from a sticky broadcast that has only a level extra, yet they switch colour at different
 * levels.
 */
package com.dalnorio.lib.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CapsuleBatteryWidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * No status extra is sent, so these cases test only how colour depends on the level.
     */
    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    private void systemUpdate(AppWidgetProvider provider, int id) {
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    /**
     * The image drawable is cast to BitmapDrawable, so a provider that set something else would
     * make this throw a ClassCastException, not fail an assert.
     */
    private int centerColor(int widgetId, int viewId) {
        ImageView image = widgets.getViewFor(widgetId).findViewById(viewId);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void systemUpdateRendersLevelIntoCapsuleWidgets() {
        battery(64);
        int capsule = widgets.createWidget(CapsuleBatteryWidget.class, R.layout.lib_capsule_battery_layout);
        int capsule1 = widgets.createWidget(Capsule1BatteryWidget.class, R.layout.lib_capsule_1_battery_layout);
        systemUpdate(new CapsuleBatteryWidget(), capsule);
        systemUpdate(new Capsule1BatteryWidget(), capsule1);

        View view = widgets.getViewFor(capsule);
        assertEquals("64", ((TextView) view.findViewById(R.id.lib_capsule_battery_level2)).getText().toString());
        // At 64 the capsule keeps its percent background GONE.
        assertEquals(View.GONE, view.findViewById(R.id.lib_cell_battery_percent_background).getVisibility());
        assertEquals(0xFF4CAF50, centerColor(capsule, R.id.lib_battery_emoji));
        assertEquals("64", ((TextView) widgets.getViewFor(capsule1)
                .findViewById(R.id.lib_capsule_battery_level2)).getText().toString());
        assertEquals(0xFF4CAF50, centerColor(capsule1, R.id.lib_battery_emoji));
    }

    @Test
    public void emojiBandsFollowTheLevel() {
        int capsule = widgets.createWidget(CapsuleBatteryWidget.class, R.layout.lib_capsule_battery_layout);
        int capsule1 = widgets.createWidget(Capsule1BatteryWidget.class, R.layout.lib_capsule_1_battery_layout);
        // Each row is a level, the expected capsule colour and the expected capsule-1 colour. The
        // two columns differ only at 11 and 6, where capsule 1 already shows 0xFFE53935 while the
        // capsule keeps 0xFFFF7043 down to 6.
        int[][] cases = {{51, 0xFF4CAF50, 0xFF4CAF50}, {50, 0xFFFFC107, 0xFFFFC107},
                {22, 0xFFFFC107, 0xFFFFC107}, {21, 0xFFFF7043, 0xFFFF7043}, {12, 0xFFFF7043, 0xFFFF7043},
                {11, 0xFFFF7043, 0xFFE53935}, {6, 0xFFFF7043, 0xFFE53935}, {5, 0xFFE53935, 0xFFE53935}};
        for (int[] c : cases) {
            battery(c[0]);
            // Both providers are updated again for every level, so each assert reads the bitmap
            // just drawn for that level.
            systemUpdate(new CapsuleBatteryWidget(), capsule);
            systemUpdate(new Capsule1BatteryWidget(), capsule1);
            assertEquals("capsule level " + c[0], c[1], centerColor(capsule, R.id.lib_battery_emoji));
            assertEquals("capsule 1 level " + c[0], c[2], centerColor(capsule1, R.id.lib_battery_emoji));
        }
    }
}
