/*
 * Battery card that shows the remaining charge as text. initView, run by both constructors,
 * inflates the layout, stores the context and power text view, and widens the battery row's side
 * margins based on the screen width. startRefresh later reads the sticky battery broadcast through
 * the stored context and writes level, percent and the label.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.s22launcher.galaxy.launcher.R;

import app.ui.layout.AppConfig;

public class BatteryManagerView extends BaseContainer {
    public LinearLayout batteryLayout;
    public Context context;
    public FrameLayout imageLayout;
    /**
     * Raw level extra from the last battery broadcast read; percent holds the same value scaled by
     * the scale extra.
     */
    public int level;
    public TextView powerText;
    public int percent;

    public BatteryManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryManagerView(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        initView(fragmentActivity);
    }

    @Override
    public final void startRefresh() {
        // A null receiver only returns the current sticky battery broadcast
        Intent register = ContextCompat.registerReceiver(context, null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED);
        if (register.getExtras() != null) {
            this.level = register.getExtras().getInt("level");
            // Integer math truncates: level 45 with scale 50 gives 90, and level 33 with scale 70
            // gives 47 (3300 / 70 = 47.1).
            this.percent = (this.level * 100) / register.getExtras().getInt("scale");
            // The format gets the percent and a literal % as its two arguments, the manage hint is
            // appended after a comma, and the whole string is parsed as HTML.
            powerText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remain_power), new Object[]{Integer.valueOf(this.percent), "%"}) + ", " + getResources().getString(R.string.click_to_manage)));
            return;
        }
        // Without extras the card shows a full 100 and the generic manage label.
        this.level = 100;
        this.percent = 100;
        powerText.setText(context.getResources().getString(R.string.battery_manage));
    }

    /**
     * There is nothing to release, because startRefresh only reads the sticky broadcast and
     * registers no receiver.
     */
    @Override
    public final void stopRefresh() {
    }

    public final void initView(Context context2) {
        this.context = context2;
        LayoutInflater.from(context2).inflate(R.layout.battery_iamge_layout, this);
        ImageView iv = (ImageView) findViewById(R.id.battery_image);
        powerText = (TextView) findViewById(R.id.availed_power);
        TextView tv2 = (TextView) findViewById(R.id.battery_tips);
        imageLayout = (FrameLayout) findViewById(R.id.battery_image_layout);
        batteryLayout = (LinearLayout) findViewById(R.id.battery_layout);
        LinearLayout ll = (LinearLayout) findViewById(R.id.availed_power_text_layout);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenDensity = displayMetrics.densityDpi;
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        Math.sqrt(height * height + width * width);
        WindowManager windowManager = (WindowManager) context2.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        if (display != null) {
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            display.getMetrics(displayMetrics2);
            Resources resources = getResources();
            LinearLayout batteryLayout2 = (LinearLayout) findViewById(R.id.battery_layout);
            this.batteryLayout = batteryLayout2;
            LinearLayout.LayoutParams batteryParams = (LinearLayout.LayoutParams) batteryLayout2.getLayoutParams();
            // Adds (screen width - (21dp + 5 icon sizes)) / 10 to each side. On a 1080px screen at
            // density 3 with 144px icons, 1080 - (63 + 720) = 297, which gives 29 px per side
            // after truncation. The screen width comes from the default display, while the dp
            // value is converted with resource metrics.
            int margins = (int) ((displayMetrics2.widthPixels - (AppConfig.dpToPx(21.0f, displayMetrics) + resources.getDimensionPixelSize(R.dimen.sidebar_app_icon_size) * 5)) / 10.0f);
            // The extra is added to the margins already set in the layout rather than replacing
            // them.
            batteryParams.setMargins(batteryParams.leftMargin + margins, batteryParams.topMargin, batteryParams.rightMargin + margins, batteryParams.bottomMargin);
            this.batteryLayout.setLayoutParams(batteryParams);
        }
    }
}
