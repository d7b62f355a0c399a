/*
 * Shows a choice of shape styles for creating a free-style widget and passes the chosen style to
 * FreeStyleSettingActivity. The settings screen is started for a result with the widget id as its
 * request code. When it comes back with RESULT_OK, this activity broadcasts the create action to
 * the launcher package with the id and drop flag, then closes itself.
 */
package com.s22.customwidget.freestyle;

import android.appwidget.AppWidgetManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22.customwidget.freestyle.util.FreeStyleSettingData;
import com.s22.launcher.LauncherFlags;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import app.ui.layout.AppConfig;

public class FreeStyleSelectStyleActivity extends AppCompatActivity {

    /**
     * Stays -1 until onCreate reads the extra. It also serves as the request code checked in
     * onActivityResult.
     */
    private int widgetId = -1;
    /**
     * Only forwarded in the create broadcast; nothing on this screen depends on it.
     */
    private boolean isDrop;

    public static final String WIDGET_STYLE = "widget_style";

    /**
     * The same listener is shared by all four style views; startActivityByCreate turns the clicked
     * view's id into a style index.
     */
    private View.OnClickListener listener = view -> {
        FreeStyleSettingActivity.startActivityByCreate(FreeStyleSelectStyleActivity.this, FreeStyleSelectStyleActivity.this.widgetId, view.getId());
    };

    public static void startFreeStyleSelectStyleActivity(Context context, int widgetId, boolean isDrop) {

        Intent intent = new Intent(context, FreeStyleSelectStyleActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra(FreeStyleSettingData.EXTRA_IS_DROP_WIDGET, isDrop);
        context.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled settings screen or a result for another request code leaves this screen
        // open, so the user can pick again.
        if (requestCode == widgetId
                && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent("com.s22.customwidget.ACTION_FREE_STYLE_WIDGET_CREATE");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.putExtra(FreeStyleSettingData.EXTRA_IS_DROP_WIDGET, isDrop);
            // setPackage limits delivery of the broadcast to receivers inside the launcher
            // package.
            intent.setPackage("com.s22launcher.galaxy.launcher");
            sendBroadcast(intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();

        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        isDrop = intent.getBooleanExtra(FreeStyleSettingData.EXTRA_IS_DROP_WIDGET, false);

        setContentView(R.layout.freestyle_widget_select_style);

        AppConfig.installInsetsListener(getWindow().getDecorView());

        View ringStyle = findViewById(R.id.ring_style);
        View heartStyle = findViewById(R.id.heart_style);
        View part2LinearLayout = findViewById(R.id.free_style_part_2);
        View squareStyle = findViewById(R.id.square_style);
        View starStyle = findViewById(R.id.star_style);
        // Only the container's visibility depends on the flag; all four style views get the
        // listener either way.
        if (LauncherFlags.freeStylePart2Enabled) {
            part2LinearLayout.setVisibility(View.VISIBLE);
        }

        ringStyle.setOnClickListener(listener);
        heartStyle.setOnClickListener(listener);
        squareStyle.setOnClickListener(listener);
        starStyle.setOnClickListener(listener);

        // Replaces the window background with a white fill that has 12dp rounded corners.
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable();
        shapeDrawable.setCornerSize(LauncherFlags.dpToPx(12f, getResources().getDisplayMetrics()));
        shapeDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        getWindow().setBackgroundDrawable(shapeDrawable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports page pause and resume to the Umeng analytics SDK so it can track sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
