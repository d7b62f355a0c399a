/*
 * Turns battery broadcasts into widget visuals for one of several layouts, chosen by the type
 * fixed at construction. On each broadcast, onReceive derives an integer percentage from the
 * intent's level and scale extras. It then looks up that layout's views inside the held
 * WeatherWidgetView2 and updates them: a percent label, a row of icons hidden or filled band by
 * band, one of four images, or an arc bitmap built by WeatherWidgetView2.createProgressArc. One
 * layout also gets a charging label. Found views are written into the widget's own public fields,
 * so the receiver and the widget share those references and each broadcast rebinds them.
 */
package app.widget3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.s22launcher.galaxy.launcher.R;

/**
 * Keeps no state beyond its two final fields; every change onReceive makes lands on views reached
 * through the widget.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    // Selects which widget layout this receiver updates
    public final int type;
    /**
     * Every view this receiver updates is found inside this widget's hierarchy and stored back
     * into its fields, so those fields hold the views of whichever branch ran last.
     */
    public final WeatherWidgetView2 widget;

    /**
     * Only stores its arguments. The receiver acts once it is registered for a broadcast;
     * onReceive reads the level, scale and status extras that Android's battery-changed broadcast
     * carries.
     */
    public BatteryReceiver(WeatherWidgetView2 w, int type) {
        super();
        this.type = type;
        this.widget = w;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Each branch computes the percentage on its own and touches only the views of its layout;
        // any type other than 0 to 6 falls to the default branch.
        switch (type) {
            case 0:
                // Integer percent: level times 100 divided by scale and truncated, with a scale of
                // 0 replaced by 1 so the division cannot fail. For level 57 and scale 100 this
                // gives 5700 / 100 = 57; for level 199 and scale 200 it gives 19900 / 200 = 99,
                // not 99.5.
                int batteryPercentage0 = (100 * intent.getIntExtra("level", 100)) / (intent.getIntExtra("scale", 1) == 0 ? 1 : intent.getIntExtra("scale", 1));
                String text1 = batteryPercentage0 + "%";
                // Looked up on each broadcast and written into the widget's shared field; if the
                // layout has no power_tv, findViewById returns null and the setText below throws
                // NullPointerException.
                this.widget.ampmTv = this.widget.findViewById(R.id.power_tv);
                this.widget.ampmTv.setText(text1);
                break;
            case 1:
                int batteryPercentage1 = (100 * intent.getIntExtra("level", 100)) / (intent.getIntExtra("scale", 1) == 0 ? 1 : intent.getIntExtra("scale", 1));
                String text2 = batteryPercentage1 + "%";
                this.widget.ampmTv = this.widget.findViewById(R.id.power_tv);
                // battery_1 to battery_4 are bound in the order the bands below hide them,
                // batteryIv first and mapIv last.
                this.widget.batteryIv = this.widget.findViewById(R.id.battery_1);
                this.widget.battery2Iv = this.widget.findViewById(R.id.battery_2);
                this.widget.shortcutIv = this.widget.findViewById(R.id.battery_3);
                this.widget.mapIv = this.widget.findViewById(R.id.battery_4);
                this.widget.ampmTv.setText(text2);
                ContextCompat.getDrawable(context, R.drawable.widget_wallpaper_battery_3);
                // All views are made visible first, then each band hides views, so a view hidden
                // at a lower level shows again after charging. At 80% or more
                // nothing is hidden. Between 75 and 80 only batteryIv is hidden.
                this.widget.batteryIv.setVisibility(View.VISIBLE);
                this.widget.battery2Iv.setVisibility(View.VISIBLE);
                this.widget.shortcutIv.setVisibility(View.VISIBLE);
                this.widget.mapIv.setVisibility(View.VISIBLE);
                // Lower bands: 51 to 75 hides two views, 26 to 50 three, and 25 or below,
                // including any negative value, all four. For 60% the second test matches and
                // hides batteryIv and battery2Iv, leaving shortcutIv and mapIv shown.
                if (batteryPercentage1 > 75 && batteryPercentage1 < 80) {
                    // INVISIBLE rather than GONE keeps each hidden view's space, so the icons
                    // still shown do not move.
                    this.widget.batteryIv.setVisibility(View.INVISIBLE);
                } else if (batteryPercentage1 <= 75 && batteryPercentage1 > 50) {
                    this.widget.batteryIv.setVisibility(View.INVISIBLE);
                    this.widget.battery2Iv.setVisibility(View.INVISIBLE);
                } else if (batteryPercentage1 <= 50 && batteryPercentage1 > 25) {
                    this.widget.batteryIv.setVisibility(View.INVISIBLE);
                    this.widget.battery2Iv.setVisibility(View.INVISIBLE);
                    this.widget.shortcutIv.setVisibility(View.INVISIBLE);
                } else if (batteryPercentage1 <= 25) {
                    this.widget.batteryIv.setVisibility(View.INVISIBLE);
                    this.widget.battery2Iv.setVisibility(View.INVISIBLE);
                    this.widget.shortcutIv.setVisibility(View.INVISIBLE);
                    this.widget.mapIv.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                // Here scale must be present and nonzero: a scale of 0 makes this integer division
                // throw ArithmeticException, since no guard replaces it.
                int batteryPercentage2 = (100 * intent.getIntExtra("level", -1)) / intent.getIntExtra("scale", -1);
                // battery_10_iv goes into the same wallpaperIv field that the arc branches also
                // assign.
                this.widget.wallpaperIv = this.widget.findViewById(R.id.battery_10_iv);
                // Four images by 25-point bands with inclusive lower bounds: 75 and up picks the
                // first, 50 to 74 the second, 25 to 49 the third, 0 to 24 the fourth. For exactly
                // 50 the second test is the first true one. A negative result matches none, and
                // the view keeps its previous image.
                if (batteryPercentage2 >= 75) {
                    this.widget.wallpaperIv.setImageResource(R.drawable.widget_wallpaper_battery10_1);
                } else if (batteryPercentage2 >= 50) {
                    this.widget.wallpaperIv.setImageResource(R.drawable.widget_wallpaper_battery10_2);
                } else if (batteryPercentage2 >= 25) {
                    this.widget.wallpaperIv.setImageResource(R.drawable.widget_wallpaper_battery10_3);
                } else if (batteryPercentage2 >= 0) {
                    this.widget.wallpaperIv.setImageResource(R.drawable.widget_wallpaper_battery10_4);
                }
                break;
            case 3:
                int batteryPercentage2a = (100 * intent.getIntExtra("level", 100)) / (intent.getIntExtra("scale", 1) == 0 ? 1 : intent.getIntExtra("scale", 1));
                String text = batteryPercentage2a + "%";
                // The angle is computed in int arithmetic before widening to float, so fractions
                // of a degree are dropped: 57% gives 57 * 360 = 20520, then / 100 = 205, stored as
                // 205.0; 100% maps to a full 360.
                float batteryAngle = batteryPercentage2a * 360 / 100;
                this.widget.ampmTv = this.widget.findViewById(R.id.power_tv);
                this.widget.ampmTv.setText(text);
                this.widget.wallpaperIv = this.widget.findViewById(R.id.iv_arc6);
                // A new bitmap is built and set on every broadcast, replacing the one shown
                // before.
                this.widget.wallpaperIv.setImageBitmap(WeatherWidgetView2.createProgressArc(this.widget, 14.0F, batteryAngle, "#67DDC3"));
                break;
            case 4:
                int batteryPercentage = (100 * intent.getIntExtra("level", 100)) / (intent.getIntExtra("scale", 1) == 0 ? 1 : intent.getIntExtra("scale", 1));
                // Concatenating the char '%' appends the character itself because the left operand
                // is already a String; for 57% the label reads "Battery 57%".
                String text3 = "Battery " + batteryPercentage + '%';
                this.widget.ampmTv = this.widget.findViewById(R.id.power_tv);
                this.widget.ampmTv.setText(text3);
                // Eleven views are bound here: the ten maoqiu views that the bands hide one by one
                // as the level falls, and the low_power indicator stored in extraIv6.
                this.widget.fengcheIv3 = this.widget.findViewById(R.id.maoqiu1);
                this.widget.fengcheIv4 = this.widget.findViewById(R.id.maoqiu2);
                this.widget.fengcheIv5 = this.widget.findViewById(R.id.maoqiu3);
                this.widget.backIv = this.widget.findViewById(R.id.maoqiu4);
                this.widget.forwardIv = this.widget.findViewById(R.id.maoqiu5);
                this.widget.extraIv1 = this.widget.findViewById(R.id.maoqiu6);
                this.widget.extraIv2 = this.widget.findViewById(R.id.maoqiu7);
                this.widget.extraIv3 = this.widget.findViewById(R.id.maoqiu8);
                this.widget.extraIv4 = this.widget.findViewById(R.id.maoqiu9);
                this.widget.extraIv5 = this.widget.findViewById(R.id.maoqiu10);
                this.widget.extraIv6 = this.widget.findViewById(R.id.low_power);
                // Views are looked up on every broadcast so the references stay bound to the
                // current layout. Each 10-point band below 95 hides one more view, in a fixed
                // order, ending with the low_power indicator at 5% or below. All views are first
                // restored and low_power hidden, so a later, higher level shows them again.
                this.widget.fengcheIv3.setVisibility(View.VISIBLE);
                this.widget.fengcheIv4.setVisibility(View.VISIBLE);
                this.widget.fengcheIv5.setVisibility(View.VISIBLE);
                this.widget.backIv.setVisibility(View.VISIBLE);
                this.widget.forwardIv.setVisibility(View.VISIBLE);
                this.widget.extraIv1.setVisibility(View.VISIBLE);
                this.widget.extraIv2.setVisibility(View.VISIBLE);
                this.widget.extraIv3.setVisibility(View.VISIBLE);
                this.widget.extraIv4.setVisibility(View.VISIBLE);
                this.widget.extraIv5.setVisibility(View.VISIBLE);
                // GONE, unlike INVISIBLE, also removes the view's space from the layout, so
                // low_power takes no room until the lowest band shows it.
                this.widget.extraIv6.setVisibility(View.GONE);
                // Lower bounds are strict, so a value exactly on a boundary falls into the lower
                // band: 95 hides one view and 85 hides two. For 50% the first true test is > 45,
                // which hides the five views from fengcheIv3 to forwardIv.
                if (batteryPercentage > 95) {
                    // do nothing
                } else if (batteryPercentage > 85) {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                } else if (batteryPercentage > 75) {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                    this.widget.fengcheIv4.setVisibility(View.GONE);
                } else if (batteryPercentage > 65) {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                    this.widget.fengcheIv4.setVisibility(View.GONE);
                    this.widget.fengcheIv5.setVisibility(View.GONE);
                } else if (batteryPercentage > 55) {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                    this.widget.fengcheIv4.setVisibility(View.GONE);
                    this.widget.fengcheIv5.setVisibility(View.GONE);
                    this.widget.backIv.setVisibility(View.GONE);
                } else if (batteryPercentage > 45) {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                    this.widget.fengcheIv4.setVisibility(View.GONE);
                    this.widget.fengcheIv5.setVisibility(View.GONE);
                    this.widget.backIv.setVisibility(View.GONE);
                    this.widget.forwardIv.setVisibility(View.GONE);
                } else if (batteryPercentage > 35) {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                    this.widget.fengcheIv4.setVisibility(View.GONE);
                    this.widget.fengcheIv5.setVisibility(View.GONE);
                    this.widget.backIv.setVisibility(View.GONE);
                    this.widget.forwardIv.setVisibility(View.GONE);
                    this.widget.extraIv1.setVisibility(View.GONE);
                } else if (batteryPercentage > 25) {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                    this.widget.fengcheIv4.setVisibility(View.GONE);
                    this.widget.fengcheIv5.setVisibility(View.GONE);
                    this.widget.backIv.setVisibility(View.GONE);
                    this.widget.forwardIv.setVisibility(View.GONE);
                    this.widget.extraIv1.setVisibility(View.GONE);
                    this.widget.extraIv2.setVisibility(View.GONE);
                } else if (batteryPercentage > 15) {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                    this.widget.fengcheIv4.setVisibility(View.GONE);
                    this.widget.fengcheIv5.setVisibility(View.GONE);
                    this.widget.backIv.setVisibility(View.GONE);
                    this.widget.forwardIv.setVisibility(View.GONE);
                    this.widget.extraIv1.setVisibility(View.GONE);
                    this.widget.extraIv2.setVisibility(View.GONE);
                    this.widget.extraIv3.setVisibility(View.GONE);
                } else if (batteryPercentage > 5) {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                    this.widget.fengcheIv4.setVisibility(View.GONE);
                    this.widget.fengcheIv5.setVisibility(View.GONE);
                    this.widget.backIv.setVisibility(View.GONE);
                    this.widget.forwardIv.setVisibility(View.GONE);
                    this.widget.extraIv1.setVisibility(View.GONE);
                    this.widget.extraIv2.setVisibility(View.GONE);
                    this.widget.extraIv3.setVisibility(View.GONE);
                    this.widget.extraIv4.setVisibility(View.GONE);
                } else {
                    this.widget.fengcheIv3.setVisibility(View.GONE);
                    this.widget.fengcheIv4.setVisibility(View.GONE);
                    this.widget.fengcheIv5.setVisibility(View.GONE);
                    this.widget.backIv.setVisibility(View.GONE);
                    this.widget.forwardIv.setVisibility(View.GONE);
                    this.widget.extraIv1.setVisibility(View.GONE);
                    this.widget.extraIv2.setVisibility(View.GONE);
                    this.widget.extraIv3.setVisibility(View.GONE);
                    this.widget.extraIv4.setVisibility(View.GONE);
                    this.widget.extraIv5.setVisibility(View.GONE);
                    // The low_power view is made VISIBLE here and is hidden again on any later
                    // broadcast above 5%.
                    this.widget.extraIv6.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                int batteryPercentage4 = (100 * intent.getIntExtra("level", 100)) / (intent.getIntExtra("scale", 1) == 0 ? 1 : intent.getIntExtra("scale", 1));
                String text4 = batteryPercentage4 + "%";
                // battery_1 to battery_5 are bound; this branch changes only their drawables and
                // never their visibility.
                this.widget.ampmTv = this.widget.findViewById(R.id.power_tv);
                this.widget.batteryIv = this.widget.findViewById(R.id.battery_1);
                this.widget.battery2Iv = this.widget.findViewById(R.id.battery_2);
                this.widget.shortcutIv = this.widget.findViewById(R.id.battery_3);
                this.widget.mapIv = this.widget.findViewById(R.id.battery_4);
                this.widget.musicIv = this.widget.findViewById(R.id.battery_5);
                this.widget.ampmTv.setText(text4);
                // Loaded once per broadcast and set on each filled slot, so all filled slots share
                // this one Drawable instance.
                Drawable drawable5 = ContextCompat.getDrawable(context, R.drawable.battery_1);
                // All five are emptied first, then each band fills its slots, so slots filled at
                // a lower level empty again after charging. Exactly 100 matches no branch, so it
                // fills none; values above 100 fall in the last band. 99% fills one slot, and 20%
                // or below fills all five with the same drawable.
                this.widget.batteryIv.setImageDrawable(null);
                this.widget.battery2Iv.setImageDrawable(null);
                this.widget.shortcutIv.setImageDrawable(null);
                this.widget.mapIv.setImageDrawable(null);
                this.widget.musicIv.setImageDrawable(null);
                // For 45% the first two tests fail and 60 >= 45 > 40 matches the third, filling
                // batteryIv, battery2Iv and shortcutIv and leaving mapIv and musicIv empty.
                if (batteryPercentage4 > 80 && batteryPercentage4 < 100) {
                    this.widget.batteryIv.setImageDrawable(drawable5);
                } else if (batteryPercentage4 <= 80 && batteryPercentage4 > 60) {
                    this.widget.batteryIv.setImageDrawable(drawable5);
                    this.widget.battery2Iv.setImageDrawable(drawable5);
                } else if (batteryPercentage4 <= 60 && batteryPercentage4 > 40) {
                    this.widget.batteryIv.setImageDrawable(drawable5);
                    this.widget.battery2Iv.setImageDrawable(drawable5);
                    this.widget.shortcutIv.setImageDrawable(drawable5);
                } else if (batteryPercentage4 <= 40 && batteryPercentage4 > 20) {
                    this.widget.batteryIv.setImageDrawable(drawable5);
                    this.widget.battery2Iv.setImageDrawable(drawable5);
                    this.widget.shortcutIv.setImageDrawable(drawable5);
                    this.widget.mapIv.setImageDrawable(drawable5);
                } else if (batteryPercentage4 != 100) {
                    this.widget.batteryIv.setImageDrawable(drawable5);
                    this.widget.battery2Iv.setImageDrawable(drawable5);
                    this.widget.shortcutIv.setImageDrawable(drawable5);
                    this.widget.mapIv.setImageDrawable(drawable5);
                    this.widget.musicIv.setImageDrawable(drawable5);
                }
                break;
            case 6:
                int batteryPercentage5 = (100 * intent.getIntExtra("level", 100)) / (intent.getIntExtra("scale", 1) == 0 ? 1 : intent.getIntExtra("scale", 1));
                String text5 = batteryPercentage5 + "%";
                // Same int-then-float angle as the iv_arc6 branch: 33% gives 33 * 360 = 11880,
                // then / 100 = 118, drawn as 118.0.
                float batteryAngle2 = batteryPercentage5 * 360 / 100;
                this.widget.ampmTv = this.widget.findViewById(R.id.power_tv);
                this.widget.ampmTv.setText(text5);
                // This layout's arc lives under power_arc, but it still goes into the shared
                // wallpaperIv field.
                this.widget.wallpaperIv = this.widget.findViewById(R.id.power_arc);
                this.widget.wallpaperIv.setImageBitmap(WeatherWidgetView2.createProgressArc(this.widget, 10.0F, batteryAngle2, "#FFC645"));
                // Status codes follow BatteryManager: 2 is charging and 5 is full, and both show
                // "charging"; a missing extra yields -1 and shows "not charging", as does any
                // other code.
                int status7 = intent.getIntExtra("status", -1);
                // Held in a local rather than a widget field, and looked up on each broadcast;
                // power_status must exist in this layout or setText throws NullPointerException.
                TextView tv7 = this.widget.findViewById(R.id.power_status);
                if (status7 == 2 || status7 == 5) {
                    tv7.setText("charging");
                } else {
                    tv7.setText("not charging");
                }
                break;
            default:
                int batteryPercentage7 = (100 * intent.getIntExtra("level", 100)) / (intent.getIntExtra("scale", 1) == 0 ? 1 : intent.getIntExtra("scale", 1));
                String text7 = batteryPercentage7 + "%";
                // Binds only ampmTv; the nine image fields used below are read exactly as the
                // widget holds them.
                this.widget.ampmTv = this.widget.findViewById(R.id.power_tv);
                this.widget.ampmTv.setText(text7);
                // Nothing in this method looks these views up. They must already have been bound
                // on the widget, or the calls below throw NullPointerException. All nine are
                // emptied first, so views filled at a lower level empty again after charging; then
                // each 10-point band below 90 gives one more view the same image. Above 90% none is
                // filled; 0% or below fills all nine, as 1% does.
                this.widget.photoIv.setImageDrawable(null);
                this.widget.settingsIv.setImageDrawable(null);
                this.widget.leftIv.setImageDrawable(null);
                this.widget.rightIv.setImageDrawable(null);
                this.widget.topIv.setImageDrawable(null);
                this.widget.bottomIv.setImageDrawable(null);
                this.widget.fengcheIv0.setImageDrawable(null);
                this.widget.fengcheIv1.setImageDrawable(null);
                this.widget.fengcheIv2.setImageDrawable(null);
                // Lower bounds are strict: 90 fills one view, 35 falls in > 30 and fills six,
                // photoIv through bottomIv, and 10 falls to the last branch and fills all nine.
                if (batteryPercentage7 > 90) {
                    // do nothing
                } else if (batteryPercentage7 > 80) {
                    this.widget.photoIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                } else if (batteryPercentage7 > 70) {
                    this.widget.photoIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.settingsIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                } else if (batteryPercentage7 > 60) {
                    this.widget.photoIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.settingsIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.leftIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                } else if (batteryPercentage7 > 50) {
                    this.widget.photoIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.settingsIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.leftIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.rightIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                } else if (batteryPercentage7 > 40) {
                    this.widget.photoIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.settingsIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.leftIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.rightIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.topIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                } else if (batteryPercentage7 > 30) {
                    this.widget.photoIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.settingsIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.leftIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.rightIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.topIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.bottomIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                } else if (batteryPercentage7 > 20) {
                    this.widget.photoIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.settingsIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.leftIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.rightIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.topIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.bottomIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.fengcheIv0.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                } else if (batteryPercentage7 > 10) {
                    this.widget.photoIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.settingsIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.leftIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.rightIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.topIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.bottomIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.fengcheIv0.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.fengcheIv1.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                } else {
                    this.widget.photoIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.settingsIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.leftIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.rightIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.topIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.bottomIv.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.fengcheIv0.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.fengcheIv1.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                    this.widget.fengcheIv2.setImageResource(R.drawable.widget_wallpaper_battery8_0);
                }
                break;
        }
    }
}
