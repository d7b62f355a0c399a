/*
 * Shows the settings screen for one switch widget. It reads the widget id from the launching
 * intent, loads that widget's saved switch order, and fills a fixed four-column grid with one
 * bound switch cell per id, next to ringtone, media and alarm volume bars. A widget id of 0, which
 * is also what a missing extra yields, stops setup right after the layout is set, so the grid and
 * seek bar fields stay null. onDestroy undoes the binding: it unbinds every cell's switch and
 * releases the observers the three seek bars hold.
 */
package com.s22.switchwidget;

import app.common.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.behavior.AdCallback;
import app.behavior.SwitchItem;
import app.favorite.FontManager;
import com.s22.switchwidget.util.AlarmsSeekBar;
import com.s22.switchwidget.util.DraggableGridView;
import com.s22.switchwidget.util.MediaSeekBar;
import com.s22.switchwidget.util.MyScrollView;
import com.s22.switchwidget.util.RingtoneSeekBar;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import corner.overlay.SwitchCheckListener;
import switches.SwitchFactory;

import java.util.ArrayList;

public class SettingSwitchActivity extends Activity {
    public int widgetId;
    public MyScrollView scrollView;
    public DraggableGridView gridView;
    /**
     * Switch ids in display order, as loaded for widgetId; each element is cast to String, and its
     * index becomes the cell's tag.
     */
    public ArrayList switchIds;
    public CheckBox checkBox;
    public RingtoneSeekBar ringtoneSeekBar;
    public MediaSeekBar mediaSeekBar;
    public AlarmsSeekBar alarmsSeekBar;
    public float density;

    public TextView titleView;
    public View rootView;
    /**
     * Fallback for the WidgetId extra; being 0, it sends a launch without the extra into the early
     * return in onCreate.
     */
    public static final int DEFAULT_VALUE;
    public View progressView;

    public SettingSwitchActivity() {
    }

    @Override
    public final void onBackPressed() {
        // Back first unchecks a checked switch_set box instead of leaving; the null check covers a
        // launch that returned before the box was looked up.
        if (this.checkBox != null && this.checkBox.isChecked()) {
            this.checkBox.setChecked(false);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Builds the cell for switchIds[position]: a fresh switch item is created and bound to the
     * cell's image view, and the title takes the item's name and the saved font. The cell is then
     * appended to both the grid's layout and its children list, so the two stay in step.
     */
    private void addSwitch(int position) {
        View view = View.inflate(this, R.layout.switchwidget_item, null);
        SwitchViewImageView switchView = (SwitchViewImageView)view.findViewById(R.id.switchview);
        SwitchItem switchItem = SwitchFactory.createSwitchWidget(this, (String)this.switchIds.get(position));
        switchView.unbind();
        switchView.switchItem = switchItem;
        switchItem.bindSwitch(switchView);
        TextView titleView = (TextView)view.findViewById(androidx.loader.R.id.title);
        titleView.setText(switchItem.getName());
        Typeface face = FontManager.getSavedTypeface(this);
        if (face != null) {
            titleView.setTypeface(face, FontManager.getSavedStyle(this));
        }

        // The tag keeps the position in switchIds, e.g. the third cell carries 2.
        view.setTag(Integer.valueOf(position));
        this.gridView.removeView(view);
        this.gridView.addView(view);
        this.gridView.children.add(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.switchwidget_settings);
        this.rootView = this.findViewById(com.google.android.material.R.id.parent);
        Intent intent = this.getIntent();
        this.widgetId = intent.getIntExtra("WidgetId", DEFAULT_VALUE);
        // Without a real widget id there is no order to load, so the screen stays empty.
        if(this.widgetId == 0) {
            return;
        } else {
            Resources resources = this.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            this.density = metrics.density;
            this.progressView = this.findViewById(R.id.progree);
            this.titleView = (TextView)this.findViewById(androidx.loader.R.id.title);
            TextView settingsTitle = (TextView)this.findViewById(R.id.settings_title);
            Typeface typeface = FontManager.getSavedTypeface(this);
            if (typeface != null) {
                int style = FontManager.getSavedStyle(this);
                settingsTitle.setTypeface(typeface, style);
                titleView.setTypeface(typeface, style);
            }

            ArrayList switchOrder = AppUtils.getSwitchOrder(this.widgetId, this);
            this.switchIds = switchOrder;
            this.ringtoneSeekBar = this.findViewById(R.id.ringtone);
            this.mediaSeekBar = this.findViewById(com.ironsource.sdk.mediation.R.id.media);
            this.alarmsSeekBar = this.findViewById(R.id.alarms);
            DraggableGridView draggableGridView = (DraggableGridView)this.findViewById(R.id.switch_draggable);
            this.gridView = draggableGridView;
            CheckBox switchSet = (CheckBox)this.findViewById(R.id.switch_set);
            this.checkBox = switchSet;
            MyScrollView myScrollView = (MyScrollView)this.findViewById(R.id.scroll);
            this.scrollView = myScrollView;
            // For id -1 the switch_set box is hidden, but it still gets its listener and starts
            // unchecked below.
            if(this.widgetId == -1) {
                this.checkBox.setVisibility(View.GONE);
            }

            SwitchCheckListener checkListener = new SwitchCheckListener(this, 1);
            this.checkBox.setOnCheckedChangeListener(checkListener);
            this.checkBox.setChecked(false);
            DraggableGridView grid = this.gridView;
            // Dragging starts off and the scroll view may intercept touches, so the grid scrolls
            // rather than rearranging cells.
            grid.dragEnabled = false;
            MyScrollView scroll = this.scrollView;
            scroll.interceptDisabled = false;
            grid.fixedColumns = 4;
            // Spacing scales with screen density, e.g. density 2.0 gives 6 pixels both ways.
            grid.verticalSpacing = grid.horizontalSpacing = (int)(this.density * 3.0F);
            AdCallback adapter = new AdCallback(this, 0);
            grid.activityHolder = adapter;

            // One cell per saved id, added in order so cell positions match list indexes.
            for(int position = 0; position < this.switchIds.size(); ++position) {
                this.addSwitch(position);
            }

            View root = this.rootView;
            Resources res = this.getResources();
            ColorDrawable background = new ColorDrawable(res.getColor(R.color.sidebar_background_color));
            root.setBackgroundDrawable(background);
        }
    }

    @Override
    public final void onDestroy() {
        // Null only when onCreate returned early, so nothing was bound and there is nothing to
        // release.
        if (this.gridView == null) {
            super.onDestroy();
            return;
        }
        int index = 0;

        while(true) {
            int count = this.gridView.getChildCount();
            // Once the last child is unbound, the seek bars' receiver and observers are released
            // before the activity's own teardown.
            if(index >= count) {
                RingtoneSeekBar ringtone = this.ringtoneSeekBar;
                ringtone.getContext().unregisterReceiver(ringtone.ringerReceiver);
                ringtone.getContext().getContentResolver().unregisterContentObserver(ringtone.volumeObserver);
                MediaSeekBar media = this.mediaSeekBar;
                media.getContext().getContentResolver().unregisterContentObserver(media.volumeObserver);
                AlarmsSeekBar alarms = this.alarmsSeekBar;
                alarms.getContext().getContentResolver().unregisterContentObserver(alarms.volumeObserver);
                super.onDestroy();
                return;
            }

            // Every child comes from addSwitch, so each holds a switchview whose item is reset
            // here.
            View child = this.gridView.getChildAt(index);
            int switchViewId = R.id.switchview;
            View found = child.findViewById(switchViewId);
            SwitchViewImageView switchView = (SwitchViewImageView)found;
            switchView.unbind();
            ++index;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
