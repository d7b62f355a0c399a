/*
 * Lets the user tune one free-style widget, keyed by its id: app count, scale, grid columns and
 * rows, and whether app names show, all previewed live in a ShapeView. onCreate reads the id and
 * create flag, registers a receiver, and then calls init. init picks a shape template from the
 * saved pattern or from the style extra, loads stored values into the seek bars and template, and
 * only then attaches listeners. Each listener changes the shared template, the Scale field or the
 * preview's layout params and redraws. OK saves and then either returns RESULT_OK (create flow) or
 * broadcasts a change for the id.
 */
package com.s22.customwidget.freestyle;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.s22.customwidget.freestyle.util.FreeStyleAppInfo;
import com.s22.customwidget.freestyle.util.FreeStyleSettingData;
import com.s22.customwidget.freestyle.util.HeartShapeTemplate;
import com.s22.customwidget.freestyle.util.ShapeTemplateFactory;
import com.s22.customwidget.freestyle.util.ShapeView;
import com.s22.customwidget.freestyle.util.SquareShapeTemplate;
import com.s22.customwidget.freestyle.util.StarShapeTemplate;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.ui.layout.AppConfig;

public class FreeStyleSettingActivity extends AppCompatActivity {

    /**
     * Defaults to -1 when the extra is missing; a negative id makes onCreate skip init and the
     * receiver registration.
     */
    private int widgetId;
    private ShapeView mShapeView;
    private Switch mToggleButton;
    private SeekBar appAmount;
    private SeekBar widgetSize;
    private SeekBar columnSize;
    private SeekBar rowSize;
    /**
     * Set in init to 65% of the display size; setColumnSize and setRowSize divide these into grid
     * cells.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private View widget;
    private boolean isShowAppName;
    /**
     * Preview radius ratio, 0.30 to 1.00, taken from the stored layout size or from the
     * widget_size seek bar.
     */
    private float Scale;

    /**
     * Shared between init, the receiver and save: the receiver replaces it, and save writes it
     * back for this widget.
     */
    private ArrayList<FreeStyleAppInfo> list;

    private View appAmountContainer;
    private ShapeView.ShapeTemplate mShapeTemplate;
    /**
     * True when opened from the style picker. It decides whether OK returns a result or broadcasts
     * a change, and it sets the default count for hearts.
     */
    private boolean isCreate;

    /**
     * Updates the template first and then calls onDataChange, so the redraw uses the new name
     * visibility.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListner = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            isShowAppName = isChecked;
            mShapeTemplate.setAppNameVisible(isShowAppName);
            mShapeView.onDataChange();
            mShapeView.invalidate();
        }
    };

    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();
            if (id == R.id.application_count) {

                // Each seek bar step adds offset items; for example, min 4, max 12 and 4 grades
                // give offset 2, so progress 3 sets the count to 10.
                int offset = (mShapeTemplate.getMaxItemCount() - mShapeTemplate.getMinItemCount()) / mShapeTemplate.getGradeCount();

                mShapeTemplate.setCount(mShapeTemplate.getMinItemCount() + progress * offset);
                mShapeView.onDataChange();
                mShapeView.invalidate();
            } else if (id == R.id.widget_size) {
                // Progress 0 to 70 maps to 0.30 to 1.00; for example, progress 40 gives a Scale of
                // 0.70.
                Scale = (progress + 30) / 100.0f;
                resizeShapeView();
                mShapeView.invalidate();
            } else if (id == R.id.column_size) {
                // Progress 0 to 2 maps to 2 to 4 grid cells; the same mapping is used for rows
                // below.
                setColumnSize(progress + 2);
            } else if (id == R.id.row_size) {
                setRowSize(progress + 2);
            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // OK and cancel share this listener; only OK saves, and both finish the screen.
            if (v.getId() == R.id.ok) {
                save();
                // In the create flow, RESULT_OK lets FreeStyleSelectStyleActivity send the create
                // broadcast. Otherwise this screen tells the launcher that the existing widget
                // changed.
                if (isCreate) {
                    setResult(RESULT_OK);
                } else {
                    Intent intent = new Intent("com.s22.customwidget.ACTION_FREE_STYLE_WIDGET_CHANGE");
                    intent.putExtra("intent_widget_id", widgetId);
                    intent.setPackage("com.s22launcher.galaxy.launcher");
                    sendBroadcast(intent);
                }
            }
            FreeStyleSettingActivity.this.finish();
        }
    };

    /**
     * Must run after setContentView, because it looks up views; it runs once from onCreate.
     */
    private void init() {

        // The saved pattern codes 101 to 104 map to positions 0 to 3, the same indices the style
        // picker sends for ring, heart, square and star. A widget that already has a saved pattern
        // keeps its shape.
        if (FreeStyleSettingData.hasFreeStyleSwitchPattern(this, widgetId)) {
            switch (FreeStyleSettingData.getFreeStyleSwitchPattern(this, widgetId)) {
                case 101:
                    mShapeTemplate = ShapeTemplateFactory.decodePosition(this, 0);
                    break;
                case 102:
                    mShapeTemplate = ShapeTemplateFactory.decodePosition(this, 1);
                    break;
                case 103:
                    mShapeTemplate = ShapeTemplateFactory.decodePosition(this, 2);
                    break;
                case 104:
                    mShapeTemplate = ShapeTemplateFactory.decodePosition(this, 3);
                    break;
                default:
                    break;
            }

        }

        // With no recognised saved pattern, the style chosen in the picker is used; the default is
        // -1 when the extra is absent.
        if (mShapeTemplate == null) {

            mShapeTemplate = ShapeTemplateFactory.decodePosition(this, getIntent().getIntExtra(FreeStyleSelectStyleActivity.WIDGET_STYLE, -1));
        }

        // If neither source produces a template, no views are bound and no listeners are attached.
        if (mShapeTemplate == null) {
            return;
        }

        mShapeTemplate.setWidgetId(widgetId);
        list = FreeStyleSettingData.getFreeStyleAppinfoList(this, widgetId,
                false);

        mShapeView = (ShapeView) findViewById(R.id.shape);
        mToggleButton = (Switch) findViewById(R.id.show_applicationname);

        appAmount = (SeekBar) findViewById(R.id.application_count);
        widgetSize = (SeekBar) findViewById(R.id.widget_size);
        columnSize = (SeekBar) findViewById(R.id.column_size);
        rowSize = (SeekBar) findViewById(R.id.row_size);
        widget = findViewById(R.id.widget);
        appAmountContainer = findViewById(R.id.app_amount_container);

        // The star shape offers no count choice, so its count controls are hidden.
        if (mShapeTemplate instanceof StarShapeTemplate) {
            appAmountContainer.setVisibility(View.GONE);
        }

        View ok = findViewById(R.id.ok);
        View cancel = findViewById(R.id.cancel);

        // ok、cancel按钮点击事件
        ok.setOnClickListener(listener);
        cancel.setOnClickListener(listener);

        // The count bar has one step per grade; the size bar's 0 to 70 matches the +30 offset used
        // when reading and saving.
        appAmount.setMax(mShapeTemplate.getGradeCount());
        widgetSize.setMax(70);
        columnSize.setMax(2);
        rowSize.setMax(2);

        TextView fsc = (TextView) findViewById(R.id.count_min);

        TextView fec = (TextView) findViewById(R.id.count_max);
        fsc.setText("" + mShapeTemplate.getMinItemCount());
        fec.setText("" + mShapeTemplate.getMaxItemCount());

        int itemCount = FreeStyleSettingData.getFreeStyleAppsCount(this, widgetId);
        // Square always starts at 4 items, whatever count was stored.
        if (mShapeTemplate instanceof SquareShapeTemplate) {
            itemCount = 4;
        }

        // A stored count outside min to max is replaced. A new heart starts at the maximum; every
        // other case starts at the minimum with the bar at 0.
        if (itemCount < mShapeTemplate.getMinItemCount()
                || !(itemCount <= mShapeTemplate.getMaxItemCount())) {

            if (isCreate && mShapeTemplate instanceof HeartShapeTemplate) {
                appAmount.setProgress(mShapeTemplate.getGradeCount());
                mShapeTemplate.setCount(mShapeTemplate.getMaxItemCount());
            } else {
                appAmount.setProgress(0);
                mShapeTemplate.setCount(mShapeTemplate.getMinItemCount());
            }

        } else {
            // Clamping offset to 1 means a range narrower than the grade count still gives a valid
            // progress; for example, min 4, max 6 and 4 grades gives offset 1, so 5 items means
            // progress 1.
            int offset = (mShapeTemplate.getMaxItemCount() - mShapeTemplate.getMinItemCount()) / mShapeTemplate.getGradeCount();
            offset = Math.max(offset, 1);

            int progress = (itemCount - mShapeTemplate.getMinItemCount()) / offset;
            appAmount.setProgress(progress);
            mShapeTemplate.setCount(itemCount);
        }

        // The stored size is a percentage from which 30 is subtracted for the bar; for example, 80
        // gives progress 50 and a Scale of 0.80.
        int size = FreeStyleSettingData.getFreeStyleLayoutSize(this, widgetId);
        widgetSize.setProgress(size - 30);
        Scale = size / 100.0f;
        // Must be set before the setColumnSize and setRowSize calls below, since they compute
        // widths and heights from these fields.
        screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.65);
        screenHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.65);

        setColumnSize(FreeStyleSettingData.getFreeStyleGridColumnSize(this, widgetId));
        setRowSize(FreeStyleSettingData.getFreeStyleGridRowSize(this, widgetId));
        isShowAppName = FreeStyleSettingData.getFreeStyleEnableAppTitle(this, widgetId);
        mToggleButton.setChecked(isShowAppName);
        mShapeTemplate.setAppNameVisible(isShowAppName);
        mShapeTemplate.setData(list);

        // Listeners are attached only after the initial setProgress and setChecked calls, so the
        // loaded values do not fire the callbacks.
        mToggleButton.setOnCheckedChangeListener(checkChangeListner);
        appAmount.setOnSeekBarChangeListener(seekbarChangeListener);
        widgetSize.setOnSeekBarChangeListener(seekbarChangeListener);
        columnSize.setOnSeekBarChangeListener(seekbarChangeListener);
        rowSize.setOnSeekBarChangeListener(seekbarChangeListener);
        mShapeView.setShapeTempalte(mShapeTemplate);
    }

    /**
     * Hands the current Scale to the preview. Setting its existing layout params again makes the
     * view request a new layout.
     */
    private void resizeShapeView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (mShapeView.getLayoutParams());

        mShapeView.setRadiusScale(Scale);
        mShapeView.setLayoutParams(layoutParams);
    }

    /**
     * Width is a whole number of quarter cells; for example, 702 px gives 175 per cell in integer
     * division, so 3 columns are 525 px.
     */
    private void setColumnSize(int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) widget.getLayoutParams();

        layoutParams.width = screenWidth / 4 * size;

        widget.setLayoutParams(layoutParams);

        resizeShapeView();

        widget.invalidate();
    }

    private void setRowSize(int size) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) widget.getLayoutParams();

        // Height uses fifths of screenHeight; for example, 1300 px gives 260 per row, so 4 rows
        // are 1040 px.
        layoutParams.height = screenHeight / 5 * size;

        widget.setLayoutParams(layoutParams);

        resizeShapeView();

        widget.invalidate();
    }

    /**
     * Opens settings for an existing widget with plain startActivity, so no result comes back and
     * OK broadcasts a change instead.
     */
    public static void startActivityByChange(Context context, int widgetId) {
        Intent it = new Intent(context, FreeStyleSettingActivity.class);
        it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        it.putExtra(FreeStyleSettingData.EXTRA_IS_CREATE_SETTING, false);
        context.startActivity(it);
    }

    /**
     * Maps the clicked style view to index 0 to 3 and marks the start as a create flow. The
     * context must be an Activity, because it is cast to Activity to start this screen for a
     * result. The widget id is the request code that FreeStyleSelectStyleActivity checks.
     */
    public static void startActivityByCreate(Context context, int widgetId, int id) {
        Intent it = new Intent(context, FreeStyleSettingActivity.class);
        if (id == R.id.ring_style) {
            it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            it.putExtra(FreeStyleSelectStyleActivity.WIDGET_STYLE, 0);
            it.putExtra(FreeStyleSettingData.EXTRA_IS_CREATE_SETTING, true);
        } else if (id == R.id.heart_style) {
            it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            it.putExtra(FreeStyleSelectStyleActivity.WIDGET_STYLE, 1);
            it.putExtra(FreeStyleSettingData.EXTRA_IS_CREATE_SETTING, true);
        } else if (id == R.id.square_style) {
            it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            it.putExtra(FreeStyleSelectStyleActivity.WIDGET_STYLE, 2);
            it.putExtra(FreeStyleSettingData.EXTRA_IS_CREATE_SETTING, true);
        } else if (id == R.id.star_style) {
            it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            it.putExtra(FreeStyleSelectStyleActivity.WIDGET_STYLE, 3);
            it.putExtra(FreeStyleSettingData.EXTRA_IS_CREATE_SETTING, true);
        }

        ((Activity) context).startActivityForResult(it, widgetId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.freestyle_widget_setting);

        AppConfig.installInsetsListener(getWindow().getDecorView());

        Intent intent = getIntent();
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Without a valid id, the screen shows only its layout. onDestroy checks the same
        // condition, so it unregisters only what was registered.
        if (widgetId < 0) {
            return;
        }

        isCreate = intent.getBooleanExtra(FreeStyleSettingData.EXTRA_IS_CREATE_SETTING, false);

        // Registered as not exported, so only this app can send the setting-change broadcast that
        // refreshes the preview.
        IntentFilter intentFilter = new IntentFilter(
                "com.s22.customwidget.ACTION_FREE_STYLE_SETTING_CHANGE");
        ContextCompat.registerReceiver(this,
                updateRecevicer,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        init();

        AppConfig.applyStatusBarStyle(getWindow());
        AppConfig.applyNavigationBarStyle(getWindow());
    }

    @Override
    public void onDestroy() {

        // Mirrors the guard in onCreate, because the receiver is registered only for a
        // non-negative id.
        if (widgetId >= 0) {
            unregisterReceiver(updateRecevicer);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Writes the template code, app list, item count, size percentage and title flag for this
     * widget id.
     */
    public void save() {
        FreeStyleSettingData.setFreeStyleSwitchPattern(this, widgetId, mShapeTemplate.getCode());
        FreeStyleSettingData.setFreeStyleAppinfoList(this, widgetId, list, false);
        FreeStyleSettingData.setFreeStyleAppsCount(this, widgetId, mShapeTemplate.getItemCount());
        // Adds back the 30 removed from the stored size in init; for example, progress 40 is
        // stored as 70.
        FreeStyleSettingData.setFreeStyleLayoutSize(this, widgetId, widgetSize.getProgress() + 30);
        FreeStyleSettingData.setFreeStyleEnableAppTitle(this, widgetId, isShowAppName);
    }

    /**
     * Refreshes the preview when another screen changes this widget's app list while this one is
     * open.
     */
    private BroadcastReceiver updateRecevicer = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null
                    && TextUtils.equals(intent.getAction(),
                    "com.s22.customwidget.ACTION_FREE_STYLE_SETTING_CHANGE")) {
                // Broadcasts for other widget ids are ignored, so only this widget's preview
                // reloads.
                int widgetId = intent.getIntExtra("intent_widget_id", -1);
                if (widgetId == FreeStyleSettingActivity.this.widgetId) {
                    list = FreeStyleSettingData.getFreeStyleAppinfoList(FreeStyleSettingActivity.this,
                            FreeStyleSettingActivity.this.widgetId, true);

                    mShapeTemplate.setData(list);
                    mShapeView.onDataChange();
                    mShapeView.invalidate();
                }
            }
        }
    };
}
