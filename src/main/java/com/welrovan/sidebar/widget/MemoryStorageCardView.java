/*
 * Sidebar card with two circular gauges, one for memory and an optional one for battery. The
 * constructor inflates the layout, gives each gauge its icon and a threshold-to-color table, and
 * wires the container clicks. startRefresh schedules a background TaskRunnable while
 * lastUpdateTime is 0, then fills the battery gauge and label from the sticky battery broadcast.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.collections.TaskRunnable;

import app.sidebar.ClickRouter;
import app.sidebar.HeaderClickListener;

import com.welrovan.sidebar.data.SidebarCircleView;
import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

import app.ui.layout.ThreadPoolManager;

public class MemoryStorageCardView extends BaseContainer {
    public static final int initialValue;
    public final SidebarCircleView batteryCircle;
    public final TextView batteryLevelText;
    public final SidebarCircleView memoryCircle;
    public final TextView memoryUsedText;
    /**
     * A value of 0 makes startRefresh schedule the background update; nothing in this class
     * changes it.
     */
    public long lastUpdateTime = 0;

    static {
        initialValue = 0;
    }

    public MemoryStorageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lib_sidebar_memory_storage_view, this, true);
        this.memoryCircle = findViewById(R.id.memory_circle_view);
        TextView memoryRemain = findViewById(R.id.memory_all);
        this.memoryUsedText = findViewById(R.id.memory_use);
        this.batteryLevelText = findViewById(R.id.battery_level);
        View layoutMemory = findViewById(R.id.side_memory_container);
        // The drawable must be a BitmapDrawable, since it is cast directly to get the bitmap for
        // the gauge.
        memoryCircle.icon = ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.side_bar_memory_icon)).getBitmap();
        this.batteryCircle = findViewById(R.id.battery_circle_view);
        // The battery gauge and its container are optional in the layout, hence the null checks.
        if (batteryCircle != null) {
            batteryCircle.icon = ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.side_bar_battery_icon)).getBitmap();
        }

        // Battery colors: red up to 5%, yellow up to 20%, green up to 100%. A level of 15 gives
        // 0.15, which first fits 0.2, so the arc is yellow.
        float[] thresholds = new float[] {
                0.05f,
                0.2f,
                1.0f
        };
        // Keys are the same float values as the thresholds, autoboxed to Float, which matches the
        // Float.valueOf lookup in the gauge.
        HashMap colors = new HashMap();
        colors.put(thresholds[0], 0xFFFF3333);
        colors.put(thresholds[1], 0xFFFFC633);
        colors.put(thresholds[2], 0xFF62C261);

        if (batteryCircle != null) {
            batteryCircle.thresholds = thresholds;
            batteryCircle.colors = colors;
        }

        // Memory colors: blue up to 60%, yellow up to 80%, red up to 90%. Above 0.9 nothing
        // matches, and the gauge keeps its default blue.
        float[] thresholds2 = new float[] {
                0.6f,
                0.8f,
                0.9f
        };
        HashMap colors2 = new HashMap();
        colors2.put(thresholds2[0], 0xFF33A0FF);
        colors2.put(thresholds2[1], 0xFFFFC633);
        colors2.put(thresholds2[2], 0xFFFF3333);

        memoryCircle.thresholds = thresholds2;
        memoryCircle.colors = colors2;

        layoutMemory.setOnClickListener(new HeaderClickListener(0));
        View batteryLayout = findViewById(R.id.side_battery_container);
        if (batteryLayout != null) {
            batteryLayout.setOnClickListener(new ClickRouter(this, 2));
        }
    }

    @Override
    public final void startRefresh() {
        if (lastUpdateTime == 0) {
            ThreadPoolManager.execute(new TaskRunnable(this, 4));
        }
        if (batteryCircle != null) {
            // A null receiver only returns the current sticky battery broadcast
            Intent intent = ContextCompat.registerReceiver(getContext(), null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED);
            if (intent != null) {
                int level = intent.getIntExtra("level", 100);
                // Level is read as a percent and the scale extra is ignored. A missing extra
                // counts as 100, and the product is clamped to 0..1, so 73 gives 0.73.
                batteryCircle.progress = Math.min(1.0f, Math.max(0.0f, ((float) level) * 0.01f));
                batteryCircle.invalidate();
                batteryLevelText.setText("" + level);
            }
        }
    }
}
