/*
 * Drives the battery app widget providers through Robolectric's shadow AppWidgetManager. A sticky
 * ACTION_BATTERY_CHANGED broadcast sets the battery state first. A provider then renders, either
 * from an update intent passed to onReceive or from a direct render call, and the views returned
 * by getViewFor are inspected. The first test sends a new level after the widgets are created and
 * before the update, and still expects the image for that newer level.
 */
package com.dalnorio.lib.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetProvidersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * createWidget instantiates the provider and binds the layout to a new id, and getViewFor
     * returns the view as the provider last updated it.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Because the broadcast is sticky, the intent stays as the current battery state after
     * sending, and each call replaces the one before.
     */
    private void battery(int level, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /** The update intent the widget host sends, handed to a provider the way a receiver gets it. */
    private void systemUpdate(android.appwidget.AppWidgetProvider provider, int id) {
        // onReceive is called directly with a single widget id, so no broadcast delivery or looper
        // idling is needed.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    /**
     * getCreatedFromResId gives the drawable's resource id, which the tests compare with
     * R.drawable constants.
     */
    private int heartImage(int id) {
        ImageView heart = widgets.getViewFor(id).findViewById(R.id.heart_battery_percent);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void systemUpdateRendersBatteryLevelIntoPlacedWidgets() {
        battery(30, BatteryManager.BATTERY_STATUS_CHARGING);
        int heart = widgets.createWidget(HeartBatteryWidget.class, R.layout.lib_heart_battery_layout);
        int cell = widgets.createWidget(CellBatteryWidget.class, R.layout.lib_cell_battery_layout);
        battery(64, BatteryManager.BATTERY_STATUS_CHARGING);
        systemUpdate(new HeartBatteryWidget(), heart);
        systemUpdate(new CellBatteryWidget(), cell);

        // A level of 64 falls in the band that uses heart_battery_bg_75.
        assertEquals(R.drawable.heart_battery_bg_75, heartImage(heart));
        assertEquals(View.VISIBLE, widgets.getViewFor(heart).findViewById(R.id.heart_battery_charging).getVisibility());
        View cellView = widgets.getViewFor(cell);
        assertEquals("64%", ((TextView) cellView.findViewById(R.id.lib_cell_battery_level)).getText().toString());
        // The cell widget's second label is expected to show the status string here.
        assertEquals(app.getString(R.string.lib_battery_level_status),
                ((TextView) cellView.findViewById(R.id.lib_capsule_battery_level1)).getText().toString());
    }

    @Test
    public void heartBandsAndChargingIcon() {
        int id = widgets.createWidget(HeartBatteryWidget.class, R.layout.lib_heart_battery_layout);
        // The pairs sit on band edges: 76 and 75 straddle one edge, 11 and 10 another, and 50 and
        // 25 each land on their own image.
        int[][] cases = {{76, R.drawable.heart_battery_bg_100}, {75, R.drawable.heart_battery_bg_75},
                {50, R.drawable.heart_battery_bg_50}, {25, R.drawable.heart_battery_bg_25},
                {11, R.drawable.heart_battery_bg_25}, {10, R.drawable.heart_battery_bg_0}};
        for (int[] c : cases) {
            battery(c[0], BatteryManager.BATTERY_STATUS_DISCHARGING);
            // This renders one widget straight through the provider's companion object, without an
            // intent.
            HeartBatteryWidget.Companion.renderHeartWidget(id, app);
            assertEquals("level " + c[0], c[1], heartImage(id));
            // While discharging, the charging icon is expected to be GONE at every level.
            assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.heart_battery_charging).getVisibility());
        }
    }

    @Test
    public void batteryBroadcastRerendersEveryHeartWidget() {
        battery(90, BatteryManager.BATTERY_STATUS_FULL);
        int first = widgets.createWidget(HeartBatteryWidget.class, R.layout.lib_heart_battery_layout);
        int second = widgets.createWidget(HeartBatteryWidget.class, R.layout.lib_heart_battery_layout);
        // This intent carries only a level of 5. Handing it to onReceive must re-render both
        // placed heart widgets.
        Intent low = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 5);
        app.sendStickyBroadcast(low);
        new HeartBatteryWidget().onReceive(app, low);
        assertEquals(R.drawable.heart_battery_bg_0, heartImage(first));
        assertEquals(R.drawable.heart_battery_bg_0, heartImage(second));
    }

    @Test
    public void cellWidgetKeepsItsViewWithoutBatteryState() {
        // This test sends no battery broadcast, and the cell label is expected to stay empty.
        int id = widgets.createWidget(CellBatteryWidget.class, R.layout.lib_cell_battery_layout);
        TextView level = widgets.getViewFor(id).findViewById(R.id.lib_cell_battery_level);
        assertEquals("", level.getText().toString());
    }

    @Test
    public void systemUpdateRendersRingAndSimpleCircleWidgets() {
        battery(42, BatteryManager.BATTERY_STATUS_DISCHARGING);
        int ring = widgets.createWidget(RingBatteryWidget.class, R.layout.lib_ring_battery_layout);
        int circle = widgets.createWidget(SimpleCircleBatteryWidget.class, R.layout.lib_simple_circle_battery_layout);
        systemUpdate(new RingBatteryWidget(), ring);
        systemUpdate(new SimpleCircleBatteryWidget(), circle);

        assertEquals("42%", ((TextView) widgets.getViewFor(ring).findViewById(R.id.ring_battery_percent_tv)).getText().toString());
        View circleView = widgets.getViewFor(circle);
        assertEquals("42%", ((TextView) circleView.findViewById(R.id.lib_simple_circle_battery_level)).getText().toString());
        // While discharging, the simple circle's charging icon is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, circleView.findViewById(R.id.lib_simple_circle_battery_charging).getVisibility());
    }
}
