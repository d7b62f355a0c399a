/*
 * Fills a FrameLayout home-screen widget with weather, date, time-left-in-day, RAM and battery
 * views, and shows or hides a picture-save icon from a preference flag. refreshWeather loads
 * cached WeatherInfo and, when a network is up, starts a WeatherRequestTask tagged 102 that holds
 * this view weakly; the reply comes back through asyncRequestSuccess, which stores it and hands it
 * to background work. updateValues binds one of several layout variants, and each variant gets its
 * icon from weatherIcon, which parses the hour list out of a string. updateWidgetViews fills the
 * date strip, bars and images, reading images from files under a folder named by widgetConfig's
 * type. The constructor sets none of the public fields (context, prefs, widgetConfig, weekNames,
 * monthNames, daysIvs, pictureSaveIv), so they must be assigned before these methods or the attach
 * callbacks run.
 */
package app.widget3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.blur.SidebarTask;
import app.core.TaskHolder;
import app.util.AdRequestBuilder;
import app.weather.DispatchRunnable;

import com.lib.request.PrefUtils;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.HourData;
import com.weather.widget.HourItem;
import com.weather.widget.WeatherCallback;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WeatherRequestTask;
import com.weather.widget.WeatherResources;
import com.weather.widget.WidgetWeatherActivity;
import com.dalnorio.lib.base.bean.WidgetCfgBean;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public final class WeatherWidgetView2 extends FrameLayout implements WeatherCallback, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Draws one arc on a new 112x112 bitmap. The stroke width is f and the sweep is f2 degrees,
     * starting at 12 o'clock and going clockwise; for example, f2 = 180 draws the right half from
     * top to bottom. str must be a color string that Color.parseColor accepts, or the call throws.
     */
    public static Bitmap createProgressArc(WeatherWidgetView2 weatherWidgetView2, float f, float f2, String str) {
        int i = 112;
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(str));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(f);
        
        // The 8 px inset keeps strokes up to 16 px wide inside the bitmap, because half of the
        // stroke lies outside the oval's path.
        RectF rectF = new RectF(8.f, 8.f, 104.f, 104.f);
        canvas.drawArc(rectF, -90.f, f2, false, paint);
        return bitmapCreateBitmap;
    }

    /**
     * Indexed by Calendar.MONTH, which runs 0..11, and each entry is cut to its first three
     * characters, so every entry needs at least three.
     */
    public String[] monthNames;
    /**
     * Indexed by DAY_OF_WEEK - 1, so Sunday (1) is index 0; each entry needs at least three
     * characters for substring(0, 3).
     */
    public String[] weekNames;

    public WidgetCfgBean widgetConfig;
    public TextView dateTv;
    public TextView dayTv;
    public TextView weekTv;
    public TextView locationTv;
    public TextView timeTv;
    public TextView week1Tv;
    public TextView remainTv;

    public TextView week2Tv;
    public TextView week3Tv;
    public TextView week4Tv;
    public TextView week5Tv;
    public TextView day1Tv;
    public TextView day2Tv;
    public TextView day3Tv;
    public TextView day4Tv;
    public TextView monthTvAlt;
    public TextView textView5Day;
    public TextView ampmTv, cityTv, dayOfWeekTv, hourTv, humidityTv, minuteTv, monthTv, remainHourTv, remainMinuteTv, remainTimesTv;
    public TextView subtitleTv, timeDescriptionTv, unitTv, windTv;
    public ImageView fengcheIv0, fengcheIv1, fengcheIv2, fengcheIv3, fengcheIv4, fengcheIv5, photoIv, settingsIv, mapIv, musicIv;
    public ImageView[] weekIconViews;
    public ImageView backIv, battery2Iv, batteryIv, bottomIv, forwardIv, leftIv, rightIv, shortcutIv, topIv, wallpaperIv;

    public Context context;
    public TextView temperatureTv;

    public TextView weatherDescriptionTv;
    public TextView temperatureMaxMinTv;
    public ImageView todayIv1;
    /**
     * Variant 4 of updateValues writes indexes 0..6, so this array must already exist with at
     * least seven slots.
     */
    public ImageView[] daysIvs;

    public ImageView jindutiaoTimeIv;
    public ImageView ramIv;

    public WeatherInfo weatherInfo;
    public SharedPreferences prefs;
    /**
     * When 3, weatherIcon replaces the day icon with the night icon for the same code.
     */
    public int styleId;
    public ImageView pictureSaveIv;
    public TextView ramTv;

    public TextView extraTv1, extraTv2, extraTv3, extraTv4, extraTv5, extraTv6, extraTv7;
    public TextView extraTv8, extraTv9, extraTv10, extraTv11, extraTv12, extraTv13, extraTv14;
    public ImageView extraIv1, extraIv2, extraIv3, extraIv4, extraIv5, extraIv6, extraIv7;
    public ImageView extraIv8, extraIv9, extraIv10, extraIv11, extraIv12, extraIv13, extraIv14;
    public ImageView extraIv15, extraIv16, extraIv17, extraIv18, extraIv19, extraIv20, extraIv21;
    public ImageView extraIv22, extraIv23, extraIv24, extraIv25, extraIv26;

    @Override
    public final void asyncRequestError(Exception e) {
    }

    @Override
    public final void asyncRequestSuccess(String data, int requestType) {
        // 102 is the requestType that refreshWeather puts on its task, so only that weather reply
        // is stored here; other types are ignored.
        if (requestType == 102) {
            WidgetWeatherActivity.saveWeatherData(data, context.getSharedPreferences("widget_weather_preference", Context.MODE_PRIVATE).edit());
            // A one-slot array shared by both runnables, so a WeatherInfo that one of them puts
            // into slot 0 can be read by the other.
            final WeatherInfo[] resources = new WeatherInfo[1];
            AdRequestBuilder.executeAsync(new DispatchRunnable(this, 18, resources, data), new TaskHolder(22, this, resources));
        }
    }

    private static final String PREFS_NAME = "widget_weather_preference";
    private static final String UNIT_KEY = "unit";

    /**
     * Kept so updateWidgetViews can unregister the previous receiver before registering a new one;
     * without that, each refresh would add one more live receiver.
     */
    private BatteryReceiver batteryReceiver;

    /**
     * i picks the layout variant. 1 and 3 show the raw temp string; 2 and 6 fall through to the
     * shared city, temperature and icon block near the end; 4 adds a 7-day icon row and a
     * temperature bar; 8 adds max/min and description. Any other value returns without touching
     * views.
     */
    public final void updateValues(int i, WeatherInfo info) {
        Calendar unused = Calendar.getInstance();
        int tempInt;
        try {
            // Keeps the whole-number part by splitting on the dot, so "23.7" gives 23 and "-3.2"
            // gives -3. A null or non-numeric temp falls back to 26.
            tempInt = Integer.parseInt(info.temp.split("\\.")[0]);
        } catch (Exception e) {
            tempInt = 26;
        }

        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 6) {
                            if (i != 8) {
                                return;
                            }
                            this.locationTv = (TextView) this.findViewById(R.id.location_tv);
                            this.temperatureTv = (TextView) this.findViewById(R.id.temperature_tv);
                            this.todayIv1 = (ImageView) this.findViewById(R.id.today_iv_1);
                            this.temperatureMaxMinTv = (TextView) this.findViewById(R.id.temperature_max_min);
                            this.weatherDescriptionTv = (TextView) this.findViewById(R.id.weather_description);
                            this.locationTv.setText(info.city);
                            this.temperatureTv.setText(String.valueOf(tempInt));
                            Bitmap weatherIcon = this.weatherIcon(info);
                            this.todayIv1.setImageBitmap(weatherIcon);
                            this.temperatureMaxMinTv.setText(info.tempMax + "/" + info.tempMin);
                            String s = info.description;
                            StringBuilder sb = new StringBuilder();
                            // Upper-cases only the first character, so "light rain" becomes "Light
                            // rain"; an empty description makes substring(0, 1) throw.
                            sb.append(s.substring(0, 1).toUpperCase());
                            sb.append(s.substring(1));
                            weatherDescriptionTv.setText(sb.toString());
                            return;
                        }
                    } else {
                        this.locationTv = (TextView) this.findViewById(R.id.location_tv);
                        this.temperatureTv = (TextView) this.findViewById(R.id.temperature_tv);
                        this.todayIv1 = (ImageView) this.findViewById(R.id.today_iv_1);
                        this.locationTv.setText(info.city);
                        this.temperatureTv.setText(String.valueOf(tempInt));
                        this.todayIv1.setImageBitmap(this.weatherIcon(info));
                        // Slot 0 shows today's icon from weatherIcon; slots 1..6 come from the
                        // forecast list at the same index.
                        ImageView firstDayIv = (ImageView) this.findViewById(R.id.days_iv_1);
                        ImageView[] dayIvs = this.daysIvs;
                        dayIvs[0] = firstDayIv;
                        firstDayIv.setImageBitmap(this.weatherIcon(info));
                        dayIvs[1] = (ImageView) this.findViewById(R.id.days_iv_2);
                        dayIvs[2] = (ImageView) this.findViewById(R.id.days_iv_3);
                        dayIvs[3] = (ImageView) this.findViewById(R.id.days_iv_4);
                        dayIvs[4] = (ImageView) this.findViewById(R.id.days_iv_5);
                        dayIvs[5] = (ImageView) this.findViewById(R.id.days_iv_6);
                        dayIvs[6] = (ImageView) this.findViewById(R.id.days_iv_7);
                        for (int day = 1; day < dayIvs.length; day++) {
                            ImageView dayIv = dayIvs[day];
                            ArrayList forecastList = info.getForecastList();
                            Bitmap dayBitmap = null;
                            // When the forecast has fewer than day + 1 entries, the bitmap stays
                            // null and setImageBitmap clears that slot.
                            if (forecastList.size() > day) {
                                String code = ((HourItem) forecastList.get(day)).code;
                                // The code is capped at 48, the same cap weatherIcon uses. A
                                // non-numeric code throws here, because no catch surrounds this
                                // parse.
                                dayBitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                                        WeatherResources.getDayIcons()[Math.min(Integer.parseInt(code), 48)], null).mutate()).getBitmap();
                            }
                            dayIv.setImageBitmap(dayBitmap);
                        }
                        // 温度进度条：-50..0 对应左半段，0..50 对应右半段
                        Drawable progressDrawable = ContextCompat.getDrawable(context, R.drawable.widget_wallpaper_jindutiao4_2);
                        // Gravity 3 is LEFT and orientation 1 is HORIZONTAL, so the bar shows
                        // level/10000 of its width, measured from the left edge.
                        Drawable clipDrawable = new ClipDrawable(progressDrawable, 3, 1);
                        if (tempInt < 0) {
                            // A negative temperature is shifted by +50 into the left half: -10
                            // gives 40, level 4000, which is 40%. A non-negative one starts at
                            // 5000: 20 gives 7000, or 70%. The mapping fits the bar only for
                            // -50..50.
                            tempInt += 50;
                            clipDrawable.setLevel(tempInt * 10000 / 100);
                        } else {
                            clipDrawable.setLevel(tempInt * 10000 / 100 + 5000);
                        }
                        ImageView progressIv = (ImageView) this.findViewById(R.id.jindutiao);
                        // Renders the clipped drawable into a bitmap at the drawable's own size,
                        // so the ImageView gets a fixed image instead of a drawable that keeps its
                        // level.
                        Bitmap progressBitmap = Bitmap.createBitmap(clipDrawable.getIntrinsicWidth(),
                                clipDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(progressBitmap);
                        clipDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        clipDrawable.draw(canvas);
                        progressIv.setImageBitmap(progressBitmap);
                        return;
                    }
                } else {
                    this.temperatureTv = (TextView) this.findViewById(R.id.temperature_tv);
                    // Variants 3 and 1 show info.temp as received, decimals included, not the
                    // parsed whole number.
                    this.temperatureTv.setText(info.temp);
                    ImageView todayIv = (ImageView) this.findViewById(R.id.today_iv);
                    todayIv.setImageBitmap(this.weatherIcon(info));
                    return;
                }
            }
            this.locationTv = (TextView) this.findViewById(R.id.location_tv);
            this.temperatureTv = (TextView) this.findViewById(R.id.temperature_tv);
            this.todayIv1 = (ImageView) this.findViewById(R.id.today_iv_1);
            this.locationTv.setText(info.city);
            this.temperatureTv.setText(String.valueOf(tempInt));
            Bitmap bitmap = this.weatherIcon(info);
            this.todayIv1.setImageBitmap(bitmap);
            return;
        }
        this.temperatureTv = (TextView) this.findViewById(R.id.temperature_tv);
        this.temperatureTv.setText(info.temp);
    }

    /**
     * Reads the current time once into calendar and derives every value from it. It loads
     * wallpaper and icon images from widget files, draws the time-left and RAM bars, registers a
     * battery receiver again, and fills a five-day strip running from two days back to two days
     * ahead.
     */
    public final void updateWidgetViews() {
        Calendar calendar = Calendar.getInstance();
        int calMonth = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // 日期格式 "M.D" 形式
        int monthDisplay = calMonth + 1;
        // Gives "month.day" with a 1-based month, for example "3.5" on March 5.
        String dateStr = monthDisplay + "." + dayOfMonth;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes left until midnight: at 14:30 this is 1440 - 870 = 570, which integer division
        // turns into 9 hours. At 00:00 it is the full 1440, or 24 hours.
        int remainingMinutes = 1440 - (hour * 60 + minute);
        int remainingHours = remainingMinutes / 60;

        String hourText = remainingHours + "h ";
        ImageView widgetSetIv = findViewById(R.id.widget_set_iv_photo);

        String widgetType = widgetConfig.getType();
        String fileName = "widget_wallpaper.jpg";
        Context ctx = context;
        // When no wallpaper file is found, the photo view keeps whatever image it already had.
        Bitmap bitmap = loadWidgetBitmap(ctx, widgetType, fileName);
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

            // The 20 dp corner radius uses the system display density, so at density 3.0 it is 60
            // px.
            int radius = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
            RoundedDrawable roundedDrawable = new RoundedDrawable(bitmapDrawable, radius);
            widgetSetIv.setImageDrawable(roundedDrawable);
        }
        ImageView cameraIv = (ImageView) this.findViewById(R.id.camera);
        // Each loadWidgetImage call leaves its view unchanged when that file is missing or can't
        // be decoded.
        loadWidgetImage(widgetConfig, ctx,
                "widget_wallpaper_camera_1.png", cameraIv);
        ImageView mapIv = (ImageView) this.findViewById(R.id.map);
        loadWidgetImage(widgetConfig, ctx,
                "widget_wallpaper_map_1.png", mapIv);
        ImageView settingsIv = (ImageView) this.findViewById(R.id.settings);
        loadWidgetImage(widgetConfig, ctx,
                "widget_wallpaper_settings_1.png", settingsIv);
        ImageView photoIv = (ImageView) this.findViewById(R.id.photo);
        loadWidgetImage(widgetConfig, ctx,
                "widget_wallpaper_photo_1.png", photoIv);
        ImageView musicIv = (ImageView) this.findViewById(R.id.music);
        loadWidgetImage(widgetConfig, ctx,
                "widget_wallpaper_music_1.png", musicIv);
        ImageView weatherSelectIv = (ImageView) this.findViewById(R.id.weather_select);
        loadWidgetImage(widgetConfig, ctx,
                "widget_wallpaper1_8.png", weatherSelectIv);
        ImageView fengcheIv0 = (ImageView) this.findViewById(R.id.fengche_0);
        loadWidgetImage(widgetConfig, ctx,
                "fengche_0.png", fengcheIv0);
        ImageView fengcheIv1 = (ImageView) this.findViewById(R.id.fengche_1);
        loadWidgetImage(widgetConfig, ctx,
                "fengche_15.png", fengcheIv1);
        ImageView fengcheIv2 = (ImageView) this.findViewById(R.id.fengche_2);
        loadWidgetImage(widgetConfig, ctx,
                "fengche_30.png", fengcheIv2);
        ImageView fengcheIv3 = (ImageView) this.findViewById(R.id.fengche_3);
        loadWidgetImage(widgetConfig, ctx,
                "fengche_45.png", fengcheIv3);
        ImageView fengcheIv4 = (ImageView) this.findViewById(R.id.fengche_4);
        loadWidgetImage(widgetConfig, ctx,
                "fengche_60.png", fengcheIv4);
        ImageView fengcheIv5 = (ImageView) this.findViewById(R.id.fengche_5);
        loadWidgetImage(widgetConfig, ctx,
                "fengche_75.png", fengcheIv5);

        this.jindutiaoTimeIv = this.findViewById(R.id.jindutiao_time);
        Drawable drawable2 = ContextCompat.getDrawable(ctx, R.drawable.widget_wallpaper1_4);
        ClipDrawable clipDrawable = new ClipDrawable(drawable2, 3, 1);
        // Fills the fraction of the day still left: 9 hours gives 9 * 10000 / 24 = 3750, or 37.5%
        // of the width from the left.
        clipDrawable.setLevel(remainingHours * 10000 / 24);
        jindutiaoTimeIv.setImageDrawable(clipDrawable);

        this.remainTv = findViewById(R.id.remain_times_tv);
        this.timeTv = findViewById(R.id.time_description);
        this.dateTv = findViewById(R.id.date_tv);
        this.weekTv = findViewById(R.id.week_tv);
        this.monthTvAlt = findViewById(R.id.month_tv);
        this.dayTv = findViewById(R.id.day_tv);
        // Shows the first three letters plus a dot, taken from the entry for today's weekday.
        weekTv.setText(String.format("%s.", weekNames[dayOfWeek - 1].substring(0, 3)));
        dateTv.setText(dateStr);
        monthTvAlt.setText(String.format("%s.", monthNames[calMonth].substring(0, 3)));
        dayTv.setText(String.valueOf(dayOfMonth));
        remainTv.setText(hourText);
        // 时间描述
        String greeting;
        // The choice rests on hours left, not the current hour. Up to 06:00 gives 18 or more
        // (Night), 06:01 to 12:00 gives 12 to 17 (Morning), 12:01 to 18:00 gives 6 to 11
        // (Afternoon), and later times give under 6 (Evening).
        if (remainingHours >= 18) {
            greeting = "Good Night";
        } else if (remainingHours >= 12) {
            greeting = "Good Morning";
        } else if (remainingHours >= 6) {
            greeting = "Good Afternoon";
        } else {
            greeting = "Good Evening";
        }
        timeTv.setText(greeting);

        // RAM使用情况
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        this.ramTv = findViewById(R.id.RAM);
        this.ramIv = findViewById(R.id.iv_RAM);

        long totalMem = mi.totalMem;
        long availMem = mi.availMem;

        // Rounds bytes to GiB with one decimal, then the int cast drops that decimal: 7.6 GiB
        // shows as 7 and 2.3 GiB as 2, so the text reads "2G/7G".
        int totalRam = (int) (Math.round(totalMem / (1024.0 * 1024.0 * 1024.0) * 10.0) / 10.0);
        int availRam = (int) (Math.round(availMem / (1024.0 * 1024.0 * 1024.0) * 10.0) / 10.0);

        String ramInfo = availRam + "G/" + totalRam + "G";
        ramTv.setText(ramInfo);

        this.ramIv = this.findViewById(R.id.iv_RAM);
        Drawable ramDrawable = ContextCompat.getDrawable(ctx, R.drawable.widget_wallpaper1_6);

        // 使用ClipDrawable实现进度条效果
        Drawable clipDrawable2 = new ClipDrawable(ramDrawable, 80, 2);
        // The level uses the truncated GiB values: 2 of 7 gives 2857. When total RAM rounds below
        // 1 (under about 0.95 GiB), totalRam is 0 and the integer division throws.
        clipDrawable2.setLevel(availRam * 10000 / totalRam);
        ramIv.setImageDrawable(clipDrawable2);

        // 电池广播监听
        if (batteryReceiver != null) {
            ctx.unregisterReceiver(batteryReceiver);
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the new receiver gets the current
        // battery state as soon as it is registered, not only on the next change.
        batteryReceiver = new BatteryReceiver(this, 3);
        ContextCompat.registerReceiver(ctx, batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // 星期文本
        this.week1Tv = findViewById(R.id.textView1_week);
        this.week2Tv = findViewById(R.id.textView2_week);
        this.week3Tv = findViewById(R.id.textView3_week);
        this.week4Tv = findViewById(R.id.textView4_week);
        this.week5Tv = findViewById(R.id.textView5_week);

        // 日期文本
        this.day1Tv = findViewById(R.id.textView1_day);
        this.day2Tv = findViewById(R.id.textView2_day);
        this.day3Tv = findViewById(R.id.textView3_day);
        this.day4Tv = findViewById(R.id.textView4_day);
        this.textView5Day = findViewById(R.id.textView5_day);

        // 计算日期和星期偏移
        int oldCalendarDate = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int date4 = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int date5 = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int date2 = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int date1 = calendar.get(Calendar.DAY_OF_MONTH);

        // The calendar now stands two days back, so stepping forward one day at a time gives the
        // weekdays for the five slots from D-2 to D+2.
        int dayOfWeek1 = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_WEEK, 1);
        int dayOfWeek2 = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_WEEK, 1);
        int dayOfWeek3 = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_WEEK, 1);
        int dayOfWeek4 = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_WEEK, 1);
        int dayOfWeek5 = calendar.get(Calendar.DAY_OF_WEEK);

        // The strip runs left to right from D-2 through today in the middle to D+2, matching
        // week1Tv..week5Tv.
        day1Tv.setText(String.valueOf(date1));
        day2Tv.setText(String.valueOf(date2));
        day3Tv.setText(String.valueOf(oldCalendarDate));
        day4Tv.setText(String.valueOf(date4));
        textView5Day.setText(String.valueOf(date5));

        week1Tv.setText(weekNames[dayOfWeek1 - 1].substring(0, 3));
        week2Tv.setText(weekNames[dayOfWeek2 - 1].substring(0, 3));
        week3Tv.setText(weekNames[dayOfWeek3 - 1].substring(0, 3));
        week4Tv.setText(weekNames[dayOfWeek4 - 1].substring(0, 3));
        week5Tv.setText(weekNames[dayOfWeek5 - 1].substring(0, 3));

    }

    /**
     * Rebuilds info.hourList on every call by parsing hourData, then maps the first hour's code to
     * a day icon, or to a night icon when styleId is 3. It returns null when info is null or no
     * icon can be chosen.
     */
    public final Bitmap weatherIcon(WeatherInfo info) {
        int iconRes;
        if (info != null) {
            info.hourList = new ArrayList();
            String hourData = info.hourData;
            if (hourData != null) {
                // Strips the outer pair of characters, then splits on "HourData". The text before
                // the first "HourData" has length 0 or 1 and is skipped by the length check, so
                // each kept part looks like "{code='3', icon='x', temp='20', ...}".
                String s = hourData.substring(1, hourData.length() - 1);
                String[] parts = s.split("HourData");

                // Reads exactly parts 0..7, so hourData must split into at least eight parts or
                // parts[index] throws outside the try. This yields at most seven HourData items.
                for (int index = 0; index < 8; ++index) {
                    if (parts[index].length() > 1) {
                        // Takes the text between the opening brace and the last closing brace,
                        // then splits it into key=value pairs on commas; a value that itself holds
                        // a comma or "=" is split wrongly.
                        String str = parts[index].substring(1, parts[index].lastIndexOf("}"));
                        String[] array = str.split(",");
                        HourData item = new HourData();
                        try {
                            for (int arrayIdx = 0; arrayIdx < array.length; ++arrayIdx) {
                                String entry = array[arrayIdx];
                                String[] kv = entry.split("=");

                                String s2 = kv[0].trim();
                                int n2;
                                String s3;
                                // Single quotes are removed from the value, so "'3'" becomes "3".
                                // A pair without "=" throws at kv[1]; the catch below stops
                                // reading that item, but the fields already set are kept and the
                                // item is still added.
                                s3 = kv[1].replace("'", "");

                                switch (s2) {
                                    case "code":
                                        n2 = 0;
                                        break;
                                    case "icon":
                                        n2 = 1;
                                        break;
                                    case "temp":
                                        n2 = 2;
                                        break;
                                    case "dateTimes":
                                        n2 = 3;
                                        break;
                                    default:
                                        n2 = -1;
                                }

                                // Only code, temp and icon are stored; dateTimes and unknown keys
                                // are matched and then ignored.
                                if (n2 == 0) {
                                    item.code = s3;
                                    continue;
                                }
                                if (n2 != 1) {
                                    if (n2 == 2) {
                                        item.temp = s3;
                                        continue;
                                    }
                                    continue;
                                } else {
                                    item.icon = s3;
                                }
                            }
                        } catch (Exception e) {

                        }

                        info.hourList.add(item);
                    }
                }
            }

            // With null hourData the list stays empty and get(0) throws; only a non-numeric code
            // is caught, and it gives -1.
            HourData firstHour = (HourData) info.hourList.get(0);
            try {
                int code = Integer.parseInt(firstHour.code);

                code = Math.min(code, 48);
                int[] allIcons = WeatherResources.getDayIcons();
                iconRes = allIcons[code];
            } catch (Exception e) {
                iconRes = -1;
            }

            // A failed night lookup also sets -1, so with style 3 the result is null even when a
            // day icon was found.
            if (styleId == 3) {
                HourData currentHour = (HourData) info.hourList.get(0);
                int nightIcon = -1;
                try {
                    int code = Integer.parseInt(currentHour.code);
                    int afCap = Math.min(code, 48);
                    nightIcon = WeatherResources.getNightIcons()[afCap];
                } catch (Exception e) {
                }
                iconRes = nightIcon;
            }

            if (iconRes == -1) {
                return null;
            }
            // Assumes the icon resource is a bitmap; any other drawable type fails the cast below.
            Drawable bitmapDrawable = ResourcesCompat.getDrawable(getResources(), iconRes, null).mutate();
            BitmapDrawable weatherBitmapDrawable = (BitmapDrawable) bitmapDrawable;
            return weatherBitmapDrawable.getBitmap();
        } else {
            return null;
        }
    }

    /**
     * Does nothing unless cached weather exists. With a network and saved info, it requests fresh
     * data as type 102, which is the type asyncRequestSuccess accepts; either way it posts a
     * SidebarTask to run on the UI thread after the current work.
     */
    public final void refreshWeather() {
        Context ctx = context;
        SharedPreferences shardPrefs = WidgetWeatherActivity.getWeatherPrefs(ctx);
        this.weatherInfo = WidgetWeatherActivity.loadWeatherInfo(shardPrefs, null);
        if (this.weatherInfo != null) {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String unit = sharedPreferences.getString(UNIT_KEY, "F");
            WeatherInfo savedInfo = WidgetWeatherActivity.loadWeatherInfo(sharedPreferences, null);

            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && savedInfo != null) {
                String cityParam = AdRequestBuilder.buildRequestUrl(savedInfo);
                WeatherRequestTask task = new WeatherRequestTask();
                // The task holds the view only through a WeakReference, so a pending request does
                // not keep a detached view reachable.
                task.owner = new WeakReference(this);
                task.requestType = 102;
                task.execute(cityParam);
            }

            weatherInfo.getForecastList();
            post(new SidebarTask(this, 12));

        }
    }

    public WeatherWidgetView2(Context context) {
        // Only passes context to FrameLayout; the public context field and the other fields used
        // later stay null here.
        super(context);
    }

    /**
     * apply() updates the in-memory value at once and writes it to disk in the background.
     */
    private void setPictureSaveCheckedFalse() {
        SharedPreferences sharedPreferences = this.prefs;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("picture_save_checked", false);
        editor.apply();
    }

    /**
     * 加载widget图片资源
     *
     * @param context  上下文
     * @param type     widget类型
     * @param fileName 图片文件名
     * @return 加载的Bitmap，如果加载失败返回null
     */
    public static void loadWidgetImage(WidgetCfgBean config, Context context, String fileName, ImageView imageView) {
        // Finds the file under the folder named by config.getType(); a null bitmap leaves the
        // view's current image in place.
        Bitmap bitmap = loadWidgetBitmap(context, config.getType(), fileName);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds the path widget_res/WidgetSet/<type>/<fileName>. It returns null when the type folder
     * is absent, when the file can't be opened, or when it can't be decoded.
     */
    public static Bitmap loadWidgetBitmap(Context context, String type, String fileName) {
        Bitmap bitmap = null;
        File resFolder = PrefUtils.Companion.getResFile(context, "widget_res");
        File typeFolder = new File(new File(resFolder, "WidgetSet"), type);
        File file = new File(typeFolder, fileName);

        // Only the folder is checked; a missing file inside it shows up as an exception from
        // FileInputStream, and the catch turns that into null.
        if (typeFolder.exists()) {
            try {

                FileInputStream inputStream = new FileInputStream(file);

                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

            } catch (Exception e) {
                return null;
            }
        }
        return bitmap;
    }



    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before the listener is registered, so pictureSaveIv follows the flag
        // from the next preference write on.
        this.setPictureSaveCheckedFalse();
        this.prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a detached view stops reacting to
        // preference changes.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        boolean value = sharedPreferences.getBoolean("picture_save_checked", false);
        if (value) {
            this.pictureSaveIv.setVisibility(View.VISIBLE);
        } else {
            this.pictureSaveIv.setVisibility(View.INVISIBLE);
        }
    }
}
