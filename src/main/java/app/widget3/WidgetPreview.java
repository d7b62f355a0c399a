/*
 * Builds a preview of one of ten home-screen widget styles and fills it with current data and
 * style-specific artwork. The constructor creates a WeatherWidgetView2, gives it month and weekday
 * name tables, inflates the layout chosen by the style number, attaches click listeners to
 * whichever views that layout has, adds it to this frame and asks it to refresh weather.
 * bindWidget is called afterwards. It first fills date, countdown and battery views for styles 3
 * and 10 by the stored style number. Then, if a config is given, it stores the config on the
 * widget and loads the images named for the config's type.
 */
package app.widget3;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.weather.ClickHandler;
import com.s22launcher.galaxy.launcher.R;
import com.dalnorio.lib.base.bean.WidgetCfgBean;

import java.util.Calendar;

/**
 * Wraps a WeatherWidgetView2 that it builds and configures itself. The text, images, listeners and
 * view fields all live on that inner widget, which bindWidget reads and updates.
 */
public final class WidgetPreview extends FrameLayout {
    /**
     * The inner widget, assigned once in the constructor and added as a child. bindWidget reads
     * its styleId, name tables and context, so these must be set up before bindWidget runs.
     */
    public final WeatherWidgetView2 widget;

    /**
     * Builds the preview for the style number position: values 1 to 10 pick a layout, and anything
     * else leaves the widget empty. Order matters here. The layout must be inflated before any
     * findViewById below, and the views must exist before refreshWeather is called at the end.
     */
    public WidgetPreview(Context context, int position) {
        super(context);
        // The name tables, context and style are set right after creation and before inflation, so
        // they are ready for bindWidget.
        WeatherWidgetView2 widget2 = new WeatherWidgetView2(context);
        this.widget = widget2;
        // Seven slots, one per weekday. This constructor only allocates the array and fills none
        // of it.
        widget2.weekIconViews = new ImageView[7];
        // Indexed by Calendar.MONTH, which counts from 0. Index 0 is January, so bindWidget can
        // use the month value directly without shifting it.
        widget2.monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September",
                "October", "November", "December"};
        // Sunday comes first because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday, so the index is DAY_OF_WEEK - 1. For example, Wednesday is 4 and gives
        // weekNames[3].
        widget2.weekNames = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        widget2.context = context;
        // bindWidget compares this value to 3 and 10 to decide whether to fill date and countdown
        // views, and passes it to each CalendarAdapter it creates.
        widget2.styleId = position;
        // Positions outside 1 to 10, including 0 and negatives, fall through to default and
        // inflate nothing. In that case every findViewById below returns null and each guarded
        // listener is skipped.
        switch (position) {
            case 1:
                // attachToRoot is true, so the inflated views become children of widget2 itself
                // and widget2.findViewById can reach them.
                LayoutInflater.from(context).inflate(R.layout.widget_set_1_preview, widget2, true);
                break;
            case 2:
                LayoutInflater.from(context).inflate(R.layout.widget_set_2_preview, widget2, true);
                break;
            case 3:
                LayoutInflater.from(context).inflate(R.layout.widget_set_3_preview, widget2, true);
                break;
            case 4:
                LayoutInflater.from(context).inflate(R.layout.widget_set_4_preview, widget2, true);
                break;
            case 5:
                LayoutInflater.from(context).inflate(R.layout.widget_set_5_preview, widget2, true);
                break;
            case 6:
                LayoutInflater.from(context).inflate(R.layout.widget_set_6_preview, widget2, true);
                break;
            case 7:
                LayoutInflater.from(context).inflate(R.layout.widget_set_7_preview, widget2, true);
                break;
            case 8:
                LayoutInflater.from(context).inflate(R.layout.widget_set_8_preview, widget2, true);
                break;
            case 9:
                LayoutInflater.from(context).inflate(R.layout.widget_set_9_preview, widget2, true);
                break;
            case 10:
                LayoutInflater.from(context).inflate(R.layout.widget_set_10_preview, widget2, true);
                break;
            default:
                break;
        }

        // This is null when the chosen layout has no widget_set_iv_photo view or when nothing was
        // inflated. It is kept on the widget rather than used here.
        widget2.pictureSaveIv = (ImageView) widget2.findViewById(R.id.widget_set_iv_photo);

        // Each layout holds a different set of views, so this lookup and the ones below attach a
        // listener only when the view exists.
        View weatherSelect = (ImageView) widget2.findViewById(R.id.weather_select);
        if (weatherSelect != null) {
            // The weather view gets a ClickHandler, not a ShortcutClickListener. It is built from
            // the code 4, the widget and the context.
            weatherSelect.setOnClickListener(new ClickHandler(4, widget2, context));
        }

        // Private preferences named MyPreferences, stored on the widget before any
        // ShortcutClickListener below is created.
        widget2.prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        View widgetPower = widget2.findViewById(R.id.widget_power);
        if (widgetPower != null) {
            // Each shortcut view gets a ShortcutClickListener with its own integer code. Across
            // the twelve views wired here, the codes 0 to 11 are each used exactly once, so a new
            // shortcut view needs a code not already taken in this constructor.
            widgetPower.setOnClickListener(new ShortcutClickListener(widget2, 6));
        }

        // Phone and contacts take codes 9 and 10. As with the other shortcuts, a layout without
        // these ids simply gets no listener.
        View phone = widget2.findViewById(R.id.phone);
        if (phone != null) {
            phone.setOnClickListener(new ShortcutClickListener(widget2, 9));
        }
        View contacts = widget2.findViewById(R.id.contacts);
        if (contacts != null) {
            contacts.setOnClickListener(new ShortcutClickListener(widget2, 10));
        }
        // This id comes from the com.cyratra.android R class, not the app's R. The same id is used
        // again in bindWidget, so both places must change together.
        View message = widget2.findViewById(R.id.message);
        if (message != null) {
            message.setOnClickListener(new ShortcutClickListener(widget2, 11));
        }
        View browser = widget2.findViewById(R.id.browser);
        if (browser != null) {
            browser.setOnClickListener(new ShortcutClickListener(widget2, 0));
        }
        View camera = widget2.findViewById(R.id.camera);
        if (camera != null) {
            camera.setOnClickListener(new ShortcutClickListener(widget2, 1));
        }
        View photo = widget2.findViewById(R.id.photo);
        if (photo != null) {
            photo.setOnClickListener(new ShortcutClickListener(widget2, 2));
        }
        View music = widget2.findViewById(R.id.music);
        if (music != null) {
            music.setOnClickListener(new ShortcutClickListener(widget2, 3));
        }
        // The clock, settings, calendar and map views take codes 4, 5, 7 and 8. Code 6 is used
        // earlier by widget_power.
        View clock = widget2.findViewById(R.id.clock);
        if (clock != null) {
            clock.setOnClickListener(new ShortcutClickListener(widget2, 4));
        }
        View settings = widget2.findViewById(R.id.settings);
        if (settings != null) {
            settings.setOnClickListener(new ShortcutClickListener(widget2, 5));
        }
        View calendarIv = widget2.findViewById(R.id.calendar_iv);
        if (calendarIv != null) {
            calendarIv.setOnClickListener(new ShortcutClickListener(widget2, 7));
        }
        View map = widget2.findViewById(R.id.map);
        if (map != null) {
            map.setOnClickListener(new ShortcutClickListener(widget2, 8));
        }

        // Added only after every listener is attached, so the frame holds a fully wired widget
        // from this point on.
        addView(this.widget);
        // Called last, after inflation and addView, so the views exist before the widget
        // refreshes.
        this.widget.refreshWeather();
    }


    /**
     * Fills the preview with date values, countdowns, battery receivers and images in two
     * independent steps: the styleId check for styles 3 and 10, then the dispatch on the config
     * type. A null config, or a config with a null type, runs only the first step. Date values
     * come from Calendar.getInstance() at the moment of the call and are not updated by this
     * method afterwards.
     */
    public final void bindWidget(WidgetCfgBean config) {
        // These are read from fields the constructor filled. The arrays are shared references, not
        // copies.
        String[] weekNames = widget.weekNames;
        String[] monthNames = widget.monthNames;
        Context context = widget.context;
        // Style 3 fills its date and year-countdown views here, keyed by the constructor's
        // position rather than by the config type. The WidgetSet3 case below only loads images.
        // This branch requires the layout to contain calendar_grid, date_tv, week_tv, month_tv and
        // NewYear_1 to NewYear_3, because nothing here checks them for null.
        if (widget.styleId == 3) {
            Calendar calendar = Calendar.getInstance();
            // Calendar field numbers used here: 2 is MONTH (0-based), 5 is DAY_OF_MONTH, 7 is
            // DAY_OF_WEEK (1 is Sunday) and 6 is DAY_OF_YEAR.
            int month = calendar.get(2);
            int day = calendar.get(5);
            int dayOfWeek = calendar.get(7);
            // The month is shifted to 1-based for display. Month index 2 and day 7 give "3-7".
            String str = (month + 1) + "-" + day;
            int dayOfYear = calendar.get(6);
            // getActualMaximum(6) is the length of the current year, 365 or 366. Day 40 of a
            // 365-day year leaves 325, and the last day of the year leaves 0.
            int maxDay = calendar.getActualMaximum(6) - dayOfYear;
            ((GridView) widget.findViewById(R.id.calendar_grid)).setAdapter(new CalendarAdapter(context, widget.styleId));
            widget.dateTv = (TextView) widget.findViewById(R.id.date_tv);
            widget.weekTv = (TextView) widget.findViewById(R.id.week_tv);
            widget.monthTvAlt = (TextView) widget.findViewById(R.id.month_tv);
            // Shows a three-letter weekday. A Thursday has DAY_OF_WEEK 5, and weekNames[4] is
            // "Thursday", which is cut to "Thu".
            widget.weekTv.setText(weekNames[dayOfWeek - 1].substring(0, 3));
            widget.dateTv.setText(str);
            // MONTH is 0-based, which matches the table, so month index 2 shows "March".
            widget.monthTvAlt.setText(monthNames[month]);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Context context2 = widget.context;
            // The second argument differs in each place a receiver is made: 1 here, 2 for style
            // 10, and 4, 5, 6, 7 and 0 in the type cases below. Each style's receiver is therefore
            // created with its own code.
            BroadcastReceiver batteryReceiver = new BatteryReceiver(widget, 1);
            // A new receiver is
            // registered on every call to bindWidget. ACTION_BATTERY_CHANGED is sticky, so the
            // receiver gets the current level right away.
            ContextCompat.registerReceiver(context2, batteryReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // Days left in the year, split into hundreds, tens and units digits
            int remainTimes1 = maxDay / 100;
            // With maxDay 325, 325 / 100 = 3, (325 / 10) % 10 = 2 and 325 % 10 = 5. maxDay is at
            // most 365, because DAY_OF_YEAR is at least 1. So each view shows a single digit, and
            // the last day of the year shows "0", "0", "0".
            int remainTimes2 = (maxDay / 10) % 10;
            int remainTimes3 = maxDay % 10;
            // The widget's cityTv, unitTv and humidityTv fields are re-pointed to the three digit
            // views. After this call those fields refer to NewYear_1, NewYear_2 and NewYear_3.
            widget.cityTv = (TextView) widget.findViewById(R.id.NewYear_1);
            widget.unitTv = (TextView) widget.findViewById(R.id.NewYear_2);
            widget.humidityTv = (TextView) widget.findViewById(R.id.NewYear_3);
            widget.cityTv.setText(String.valueOf(remainTimes1));
            widget.unitTv.setText(String.valueOf(remainTimes2));
            widget.humidityTv.setText(String.valueOf(remainTimes3));
        } else if (widget.styleId == 10) {
            Calendar calendar2 = Calendar.getInstance();
            int year = calendar2.get(1);
            int month2 = calendar2.get(2);
            int day2 = calendar2.get(5);
            int dayOfWeek2 = calendar2.get(7);
            // For month index 2, day 7 and year y, str2 is "3/7" and str3 is y followed by "/3/7".
            String str2 = (month2 + 1) + "/" + day2;
            String str3 = year + "/" + (month2 + 1) + "/" + day2;
            int dayOfYear2 = calendar2.get(6);
            // Uses the same days-left formula as style 3, but the count is shown whole in
            // remain_days_tv rather than split into digits.
            int maxDay2 = calendar2.getActualMaximum(6) - dayOfYear2;
            widget.dateTv = (TextView) widget.findViewById(R.id.date_tv);
            widget.weekTv = (TextView) widget.findViewById(R.id.week_tv);
            // Like style 3, the weekday is cut to its first three letters, so Monday shows "Mon".
            widget.weekTv.setText(weekNames[dayOfWeek2 - 1].substring(0, 3));
            widget.dateTv.setText(str2);
            // dateTv first receives the short date in date_tv and is then re-pointed to date_tv2
            // for the full date. After this call the field refers to date_tv2.
            widget.dateTv = (TextView) widget.findViewById(R.id.date_tv2);
            widget.dateTv.setText(str3);
            ((TextView) widget.findViewById(R.id.remain_days_tv)).setText(String.valueOf(maxDay2));
            IntentFilter intentFilter2 = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Context context3 = widget.context;
            BroadcastReceiver batteryReceiver2 = new BatteryReceiver(widget, 2);
            ContextCompat.registerReceiver(context3, batteryReceiver2, intentFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // This step runs for any style. It is skipped entirely when config or its type is null,
        // leaving only what the styleId step set.
        if (config != null && config.getType() != null) {
            // Stored before the switch because the WidgetSet10 and WidgetSet3 cases read the type
            // back through widget.widgetConfig, and every image load below passes
            // widget.widgetConfig.
            widget.widgetConfig = config;
            // Each matching case returns at its end. The type must match one of these strings
            // exactly, including case. Any other string reaches default, and the method ends with
            // only widgetConfig changed by this step.
            switch (config.getType()) {
                case "WidgetSet1":
                    // WidgetSet1 hands all of its binding to the widget's own updateWidgetViews
                    // and does nothing else here.
                    widget.updateWidgetViews();
                    return;
                case "WidgetSet10":
                    ((ImageView) widget.findViewById(R.id.widget_set_iv_photo)).setImageBitmap(WeatherWidgetView2.loadWidgetBitmap(context, widget.widgetConfig.getType(), "widget_wallpaper.jpg"));
                    ImageView clockBg = (ImageView) widget.findViewById(R.id.clock_bg);
                    // clock_bg is the only view in this case checked for null before loading. The
                    // other lookups are passed straight to loadWidgetImage.
                    if (clockBg != null) {
                        WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_widget_wallpaper10_1.png", clockBg);
                    }
                    // Each call pairs one asset file name with the view it fills, so a renamed
                    // asset or view id has to be changed on both sides of the pair.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_phone_10.png", (ImageView) widget.findViewById(R.id.phone));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_messages_10.png", (ImageView) widget.findViewById(R.id.message));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_camera_10.png", (ImageView) widget.findViewById(R.id.camera));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_widget_wallpaper10_5.png", (ImageView) widget.findViewById(R.id.music));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_photo_10.png", (ImageView) widget.findViewById(R.id.photo));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_widget_wallpaper10_3.png", (ImageView) widget.findViewById(R.id.widget_remain_year_bg));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_widget_wallpaper10_4.png", (ImageView) widget.findViewById(R.id.widget_left_time));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_widget_wallpaper10_2.png", (ImageView) widget.findViewById(R.id.widget_set_battery_power_bg));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_battery10_1.png", (ImageView) widget.findViewById(R.id.battery_10_iv));
                    return;
                case "WidgetSet2":
                    // Style 2 has no styleId step above, so its date and month grid are filled in
                    // this case. The layout must contain calendar_grid and date_tv.
                    Calendar calendar3 = Calendar.getInstance();
                    // Gives year, month and day with the month made 1-based. Year y, month index 2
                    // and day 7 give y followed by "/3/7".
                    String str4 = calendar3.get(1) + "/" + (calendar3.get(2) + 1) + "/" + calendar3.get(5);
                    GridView calendarGridView = (GridView) widget.findViewById(R.id.calendar_grid);
                    int position = widget.styleId;
                    // The adapter receives the style number from the constructor, not the config
                    // type, so the grid follows the inflated layout.
                    calendarGridView.setAdapter(new CalendarAdapter(context, position));
                    widget.dateTv = (TextView) widget.findViewById(R.id.date_tv);
                    widget.dateTv.setText(str4);
                    ImageView pictureSaveIv = (ImageView) widget.findViewById(R.id.widget_set_iv_photo);
                    // From here on, this case only loads images. The wallpaper comes first, then
                    // the clock background, three paopao images, the weather and location art, the
                    // cloud image, and the message, settings, photo and calendar icons.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper.jpg", pictureSaveIv);
                    ImageView clockIv = (ImageView) widget.findViewById(R.id.clock);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_clock_digtal_bg_2.png", clockIv);
                    ImageView paopao1Iv = (ImageView) widget.findViewById(R.id.paopao_1);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "paopao1.png", paopao1Iv);
                    ImageView paopao2Iv = (ImageView) widget.findViewById(R.id.paopao_2);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "paopao2.png", paopao2Iv);
                    ImageView widgetSetBgIv = (ImageView) widget.findViewById(R.id.paopao_3);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "paopao3.png", widgetSetBgIv);
                    ImageView pictureSaveIv2 = (ImageView) widget.findViewById(R.id.weather_select);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper2_2.png", pictureSaveIv2);
                    ImageView locationIv = (ImageView) widget.findViewById(R.id.location_iv);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_location_photo_2.png", locationIv);
                    ImageView todayIv = (ImageView) widget.findViewById(R.id.today_iv_1);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_cloud_test.png", todayIv);
                    ImageView pictureSaveIv3 = (ImageView) widget.findViewById(R.id.message);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_messages_2.png", pictureSaveIv3);
                    ImageView pictureSaveIv4 = (ImageView) widget.findViewById(R.id.settings);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_settings_2.png", pictureSaveIv4);
                    ImageView pictureSaveIv5 = (ImageView) widget.findViewById(R.id.photo);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_photo_2.png", pictureSaveIv5);
                    ImageView calendarIv = (ImageView) widget.findViewById(R.id.calendar_iv);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper2_1.png", calendarIv);
                    return;
                // Only images are loaded for this type. The date and year-countdown text for style
                // 3 come from the styleId step at the top of the method.
                case "WidgetSet3":
                    ((ImageView) widget.findViewById(R.id.widget_set_iv_photo)).setImageBitmap(WeatherWidgetView2.loadWidgetBitmap(context, widget.widgetConfig.getType(), "widget_wallpaper.jpg"));
                    ImageView weatherSelectIv = (ImageView) widget.findViewById(R.id.weather_select);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper3_1.png", weatherSelectIv);
                    // The digital clock background goes into widget_text_clock_bg, a different
                    // view id from the clock and clock_bg views used by other styles.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_clock_digtal_bg_3.png", (ImageView) widget.findViewById(R.id.widget_text_clock_bg));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper3_2.png", (ImageView) widget.findViewById(R.id.widget_set_battery_power_bg));
                    // The same battery image fills the four views battery_1 to battery_4, and
                    // power gets a separate image.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_battery_3.png", (ImageView) widget.findViewById(R.id.battery_1));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_battery_3.png", (ImageView) widget.findViewById(R.id.battery_2));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_battery_3.png", (ImageView) widget.findViewById(R.id.battery_3));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_battery_3.png", (ImageView) widget.findViewById(R.id.battery_4));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_battery_3_1.png", (ImageView) widget.findViewById(R.id.power));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_phone_3.png", (ImageView) widget.findViewById(R.id.phone));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_browser_3.png", (ImageView) widget.findViewById(R.id.browser));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_camera_3.png", (ImageView) widget.findViewById(R.id.camera));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_photo_3.png", (ImageView) widget.findViewById(R.id.photo));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper3_3.png", (ImageView) widget.findViewById(R.id.next_year_bg));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_next_year_3.png", (ImageView) widget.findViewById(R.id.next_year));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper3_4.png", (ImageView) widget.findViewById(R.id.calendar_iv));
                    return;
                // Style 4 builds a full date, a days-left count and a weekday header that starts
                // from today, then loads its images. The layout must contain calendar_grid,
                // date_tv, remain_days_tv and wk1 to wk7.
                case "WidgetSet4":
                    Calendar instance = Calendar.getInstance();
                    int y = instance.get(1);
                    int mon = instance.get(2);
                    int day3 = instance.get(5);
                    int dayOfWeek3 = instance.get(7);
                    String date = y + "/" + (mon + 1) + "/" + day3;
                    int daysInYear = instance.get(6);
                    // Uses the same days-left formula as above: day 40 of a 366-day year leaves
                    // 326.
                    int remainingDays = instance.getActualMaximum(6) - daysInYear;
                    ((GridView) widget.findViewById(R.id.calendar_grid)).setAdapter(new CalendarAdapter(context, widget.styleId));
                    widget.dateTv = (TextView) widget.findViewById(R.id.date_tv);
                    widget.dateTv.setText(date);
                    ((TextView) widget.findViewById(R.id.remain_days_tv)).setText(String.valueOf(remainingDays));
                    // The seven header views wk1 to wk7 are stored in widget fields whose names do
                    // not match this use. Each one only receives a one-letter weekday initial
                    // below.
                    widget.monthTv = (TextView) widget.findViewById(R.id.wk1);
                    widget.dayOfWeekTv = (TextView) widget.findViewById(R.id.wk2);
                    widget.subtitleTv = (TextView) widget.findViewById(R.id.wk3);
                    widget.remainTimesTv = (TextView) widget.findViewById(R.id.wk4);
                    widget.timeDescriptionTv = (TextView) widget.findViewById(R.id.wk5);
                    widget.hourTv = (TextView) widget.findViewById(R.id.wk6);
                    widget.minuteTv = (TextView) widget.findViewById(R.id.wk7);
                    // The header starts with today's initial and runs through the week in order,
                    // wrapping from Saturday back to Sunday. DAY_OF_WEEK 4 (Wednesday) gives W T F
                    // S S M T. Every value Calendar returns, 1 to 7, has a case.
                    switch (dayOfWeek3) {
                        // On Sunday the row is the plain Sunday-first order.
                        case 1:
                            widget.monthTv.setText("S");
                            widget.dayOfWeekTv.setText("M");
                            widget.subtitleTv.setText("T");
                            widget.remainTimesTv.setText("W");
                            widget.timeDescriptionTv.setText("T");
                            widget.hourTv.setText("F");
                            widget.minuteTv.setText("S");
                            break;
                        case 2:
                            widget.monthTv.setText("M");
                            widget.dayOfWeekTv.setText("T");
                            widget.subtitleTv.setText("W");
                            widget.remainTimesTv.setText("T");
                            widget.timeDescriptionTv.setText("F");
                            widget.hourTv.setText("S");
                            widget.minuteTv.setText("S");
                            break;
                        case 3:
                            widget.monthTv.setText("T");
                            widget.dayOfWeekTv.setText("W");
                            widget.subtitleTv.setText("T");
                            widget.remainTimesTv.setText("F");
                            widget.timeDescriptionTv.setText("S");
                            widget.hourTv.setText("S");
                            widget.minuteTv.setText("M");
                            break;
                        case 4:
                            widget.monthTv.setText("W");
                            widget.dayOfWeekTv.setText("T");
                            widget.subtitleTv.setText("F");
                            widget.remainTimesTv.setText("S");
                            widget.timeDescriptionTv.setText("S");
                            widget.hourTv.setText("M");
                            widget.minuteTv.setText("T");
                            break;
                        case 5:
                            widget.monthTv.setText("T");
                            widget.dayOfWeekTv.setText("F");
                            widget.subtitleTv.setText("S");
                            widget.remainTimesTv.setText("S");
                            widget.timeDescriptionTv.setText("M");
                            widget.hourTv.setText("T");
                            widget.minuteTv.setText("W");
                            break;
                        case 6:
                            widget.monthTv.setText("F");
                            widget.dayOfWeekTv.setText("S");
                            widget.subtitleTv.setText("S");
                            widget.remainTimesTv.setText("M");
                            widget.timeDescriptionTv.setText("T");
                            widget.hourTv.setText("W");
                            widget.minuteTv.setText("T");
                            break;
                        // On Saturday the row starts with Saturday and wraps round to end on
                        // Friday.
                        case 7:
                            widget.monthTv.setText("S");
                            widget.dayOfWeekTv.setText("S");
                            widget.subtitleTv.setText("M");
                            widget.remainTimesTv.setText("T");
                            widget.timeDescriptionTv.setText("W");
                            widget.hourTv.setText("T");
                            widget.minuteTv.setText("F");
                            break;
                    }
                    ImageView pictureSaveIv6 = (ImageView) widget.findViewById(R.id.widget_set_iv_photo);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper.jpg", pictureSaveIv6);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_clock_digtal_bg_4.png", (ImageView) widget.findViewById(R.id.clock));
                    ImageView pictureSaveIv7 = (ImageView) widget.findViewById(R.id.weather_select);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_weather_bg_4.png", pictureSaveIv7);
                    // Style 4 uses a view with id location for the location image, while style 2
                    // uses location_iv.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_location_photo_4.png", (ImageView) widget.findViewById(R.id.location));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_cloud_test.png", (ImageView) widget.findViewById(R.id.today_iv_1));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_calendar_bg_4.png", (ImageView) widget.findViewById(R.id.calendar_iv));
                    return;
                // Style 5 shows a dotted date, the full weekday name and the time left in the day,
                // registers a battery receiver and loads many images.
                case "WidgetSet5":
                    Calendar instance2 = Calendar.getInstance();
                    instance2.get(1);
                    int mon2 = instance2.get(2);
                    int day4 = instance2.get(5);
                    int dayOfWeek4 = instance2.get(7);
                    // Month index 2 and day 7 give "3.7".
                    String str5 = (mon2 + 1) + "." + day4;
                    // Counts the minutes left until midnight from HOUR_OF_DAY (11) and MINUTE
                    // (12). At 14:35 that is 1440 - 875 = 565. Seconds are ignored, so exactly
                    // 00:00 gives 1440.
                    int remainingMinutes = 1440 - ((instance2.get(11) * 60) + instance2.get(12));
                    // 565 minutes is shown as "9h 25m", and 00:00 is shown as "24h 0m".
                    String str6 = (remainingMinutes / 60) + "h " + (remainingMinutes % 60) + "m";
                    widget.dateTv = (TextView) widget.findViewById(R.id.date_tv);
                    widget.weekTv = (TextView) widget.findViewById(R.id.week_tv);
                    widget.remainTv = (TextView) widget.findViewById(R.id.remain_times_tv);
                    // Unlike styles 3, 8, 9 and 10, the full weekday name is shown here without
                    // the three-letter cut.
                    widget.weekTv.setText(weekNames[dayOfWeek4 - 1]);
                    widget.dateTv.setText(str5);
                    widget.remainTv.setText(str6);
                    IntentFilter intentFilter4 = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Context context5 = widget.context;
                    BroadcastReceiver batteryReceiver4 = new BatteryReceiver(widget, 4);
                    ContextCompat.registerReceiver(context5, batteryReceiver4, intentFilter4, ContextCompat.RECEIVER_NOT_EXPORTED);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper.jpg", (ImageView) widget.findViewById(R.id.widget_set_iv_photo));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper5_1.png", (ImageView) widget.findViewById(R.id.clock_bg));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_messages_5.png", (ImageView) widget.findViewById(R.id.message));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_settings_5.png", (ImageView) widget.findViewById(R.id.settings));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_photo_5.png", (ImageView) widget.findViewById(R.id.photo));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_calendar_5.png", (ImageView) widget.findViewById(R.id.calendar_iv));
                    // Twenty teacup images numbered from 1. Each file teacupN.png goes into the
                    // view teacup_N, for N from 1 to 20.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup1.png", (ImageView) widget.findViewById(R.id.teacup_1));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup2.png", (ImageView) widget.findViewById(R.id.teacup_2));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup3.png", (ImageView) widget.findViewById(R.id.teacup_3));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup4.png", (ImageView) widget.findViewById(R.id.teacup_4));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup5.png", (ImageView) widget.findViewById(R.id.teacup_5));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup6.png", (ImageView) widget.findViewById(R.id.teacup_6));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup7.png", (ImageView) widget.findViewById(R.id.teacup_7));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup8.png", (ImageView) widget.findViewById(R.id.teacup_8));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup9.png", (ImageView) widget.findViewById(R.id.teacup_9));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup10.png", (ImageView) widget.findViewById(R.id.teacup_10));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup11.png", (ImageView) widget.findViewById(R.id.teacup_11));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup12.png", (ImageView) widget.findViewById(R.id.teacup_12));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup13.png", (ImageView) widget.findViewById(R.id.teacup_13));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup14.png", (ImageView) widget.findViewById(R.id.teacup_14));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup15.png", (ImageView) widget.findViewById(R.id.teacup_15));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup16.png", (ImageView) widget.findViewById(R.id.teacup_16));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup17.png", (ImageView) widget.findViewById(R.id.teacup_17));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup18.png", (ImageView) widget.findViewById(R.id.teacup_18));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup19.png", (ImageView) widget.findViewById(R.id.teacup_19));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "teacup20.png", (ImageView) widget.findViewById(R.id.teacup_20));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper5_3.png", (ImageView) widget.findViewById(R.id.music));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_music_5.png", (ImageView) widget.findViewById(R.id.music_1));
                    // widget_set_calendar_bg gets its own background here, separate from the
                    // calendar_iv icon loaded above.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper5_4.png", (ImageView) widget.findViewById(R.id.widget_set_calendar_bg));
                    // Twelve rabbit images numbered from 0. Each file rabbit_N.png goes into the
                    // view rabbit_N, for N from 0 to 11.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_0.png", (ImageView) widget.findViewById(R.id.rabbit_0));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_1.png", (ImageView) widget.findViewById(R.id.rabbit_1));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_2.png", (ImageView) widget.findViewById(R.id.rabbit_2));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_3.png", (ImageView) widget.findViewById(R.id.rabbit_3));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_4.png", (ImageView) widget.findViewById(R.id.rabbit_4));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_5.png", (ImageView) widget.findViewById(R.id.rabbit_5));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_6.png", (ImageView) widget.findViewById(R.id.rabbit_6));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_7.png", (ImageView) widget.findViewById(R.id.rabbit_7));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_8.png", (ImageView) widget.findViewById(R.id.rabbit_8));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_9.png", (ImageView) widget.findViewById(R.id.rabbit_9));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_10.png", (ImageView) widget.findViewById(R.id.rabbit_10));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "rabbit_11.png", (ImageView) widget.findViewById(R.id.rabbit_11));
                    return;
                // Style 6 shows a date, a month grid, memory figures and battery state, then loads
                // its images.
                case "WidgetSet6":
                    Calendar instance3 = Calendar.getInstance();
                    String date2 = instance3.get(1) + "/" + (instance3.get(2) + 1) + "/" + instance3.get(5);
                    ((GridView) widget.findViewById(R.id.calendar_grid)).setAdapter(new CalendarAdapter(context, widget.styleId));
                    widget.dateTv = (TextView) widget.findViewById(R.id.date_tv);
                    widget.dateTv.setText(date2);
                    // Reads the memory figures once, so the numbers shown are a snapshot from when
                    // bindWidget ran.
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    widget.ramTv = (TextView) widget.findViewById(R.id.RAM);
                    widget.windTv = (TextView) widget.findViewById(R.id.RAM_total);
                    long totalMemo = memoryInfo.totalMem;
                    long availableMem = memoryInfo.availMem;
                    // Converts bytes to gigabytes (2^30 bytes) rounded to one decimal place.
                    // 8,000,000,000 bytes is 7.4506, which times 10 is 74.506, rounds to 75 and
                    // divides back to 7.5.
                    double totalGB = (Math.round((((double) totalMemo) / 1073741824.0d) * 10.0d) / 10.0d);
                    double availableGB = (Math.round((((double) availableMem) / 1073741824.0d) * 10.0d) / 10.0d);
                    // ramTv shows available memory, and windTv, bound here to RAM_total, shows the
                    // total. String.valueOf of a double prints values such as "7.5" or "4.0".
                    widget.ramTv.setText(String.valueOf(availableGB));
                    widget.windTv.setText(String.valueOf(totalGB));
                    IntentFilter intentFilter5 = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Context context6 = widget.context;
                    BroadcastReceiver batteryReceiver5 = new BatteryReceiver(widget, 5);
                    ContextCompat.registerReceiver(context6, batteryReceiver5, intentFilter5, ContextCompat.RECEIVER_NOT_EXPORTED);
                    ImageView pictureSaveIv8 = (ImageView) widget.findViewById(R.id.widget_set_iv_photo);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper.jpg", pictureSaveIv8);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_clock_digtal_bg_6.png", (ImageView) widget.findViewById(R.id.clock));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_widget_wallpaper6_1.png", (ImageView) widget.findViewById(R.id.weather_select));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_location_photo_6.png", (ImageView) widget.findViewById(R.id.location));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_cloud_test.png", (ImageView) widget.findViewById(R.id.today_iv_1));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_widget_wallpaper6_4.png", (ImageView) widget.findViewById(R.id.calendar_iv));
                    // Three sunny images numbered from 0. Each file sunny_N.png goes into the view
                    // sunny_N, for N from 0 to 2.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "sunny_0.png", (ImageView) widget.findViewById(R.id.sunny_0));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "sunny_1.png", (ImageView) widget.findViewById(R.id.sunny_1));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "sunny_2.png", (ImageView) widget.findViewById(R.id.sunny_2));
                    // Style 6 has separate backgrounds for the battery view and the RAM view
                    // loaded here.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_widget_wallpaper6_2.png", (ImageView) widget.findViewById(R.id.widget_set_battery_power_bg));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_widget_wallpaper6_3.png", (ImageView) widget.findViewById(R.id.widget_ram_bg));
                    return;
                // Style 7 shows the full date and the full weekday name, registers a battery
                // receiver and loads its icons. In this case the receiver is registered before the
                // texts are set.
                case "WidgetSet7":
                    Calendar instance4 = Calendar.getInstance();
                    int y2 = instance4.get(1);
                    int mon3 = instance4.get(2);
                    int day5 = instance4.get(5);
                    int dayOfWeek5 = instance4.get(7);
                    String date3 = y2 + "/" + (mon3 + 1) + "/" + day5;
                    IntentFilter intentFilter6 = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Context context7 = widget.context;
                    BroadcastReceiver batteryReceiver6 = new BatteryReceiver(widget, 6);
                    ContextCompat.registerReceiver(context7, batteryReceiver6, intentFilter6, ContextCompat.RECEIVER_NOT_EXPORTED);
                    widget.weekTv = (TextView) widget.findViewById(R.id.week_tv);
                    widget.dateTv = (TextView) widget.findViewById(R.id.date_tv);
                    widget.dateTv.setText(date3);
                    // Shows the full weekday name with no cut, so DAY_OF_WEEK 3 shows "Tuesday".
                    widget.weekTv.setText(weekNames[dayOfWeek5 - 1]);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper.jpg", (ImageView) widget.findViewById(R.id.widget_set_iv_photo));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_clock_digtal_bg_7.png", (ImageView) widget.findViewById(R.id.clock_bg));
                    ImageView pictureSaveIv9 = (ImageView) widget.findViewById(R.id.phone);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_phone_7.png", pictureSaveIv9);
                    ImageView pictureSaveIv10 = (ImageView) widget.findViewById(R.id.message);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_messages_7.png", pictureSaveIv10);
                    ImageView pictureSaveIv11 = (ImageView) widget.findViewById(R.id.contacts);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_contacts_7.png", pictureSaveIv11);
                    ImageView pictureSaveIv12 = (ImageView) widget.findViewById(R.id.browser);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_browser_7.png", pictureSaveIv12);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_image_flower_7.png", (ImageView) widget.findViewById(R.id.flower));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_camera_7.png", (ImageView) widget.findViewById(R.id.camera));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_power_bg_7.png", (ImageView) widget.findViewById(R.id.widget_set_battery_power_bg));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_settings_7.png", (ImageView) widget.findViewById(R.id.settings));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_calendar_7.png", (ImageView) widget.findViewById(R.id.calendar_iv));
                    return;
                // Style 8 shows a full date, the month name, the day number and a short weekday,
                // stores nine battery8 views on the widget, registers a receiver and loads its
                // images.
                case "WidgetSet8":
                    Calendar instance5 = Calendar.getInstance();
                    int y3 = instance5.get(1);
                    int mon4 = instance5.get(2);
                    int day6 = instance5.get(5);
                    int dayOfWeek6 = instance5.get(7);
                    String date4 = y3 + "/" + (mon4 + 1) + "/" + day6;
                    widget.dateTv = (TextView) widget.findViewById(R.id.date_tv);
                    widget.dayTv = (TextView) widget.findViewById(R.id.day_tv);
                    widget.weekTv = (TextView) widget.findViewById(R.id.week_tv);
                    widget.monthTvAlt = (TextView) widget.findViewById(R.id.month_tv);
                    widget.dateTv.setText(date4);
                    // Shows the full month name from the 0-based index, while day_tv shows the
                    // bare day number, such as "7".
                    widget.monthTvAlt.setText(monthNames[mon4]);
                    widget.dayTv.setText(String.valueOf(day6));
                    widget.weekTv.setText(weekNames[dayOfWeek6 - 1].substring(0, 3));
                    // The views battery8_1 to battery8_9 are stored in widget fields whose names
                    // do not match this use. They are assigned before the receiver below is
                    // created.
                    widget.photoIv = (ImageView) widget.findViewById(R.id.battery8_1);
                    widget.settingsIv = (ImageView) widget.findViewById(R.id.battery8_2);
                    widget.leftIv = (ImageView) widget.findViewById(R.id.battery8_3);
                    widget.rightIv = (ImageView) widget.findViewById(R.id.battery8_4);
                    widget.topIv = (ImageView) widget.findViewById(R.id.battery8_5);
                    widget.bottomIv = (ImageView) widget.findViewById(R.id.battery8_6);
                    widget.fengcheIv0 = (ImageView) widget.findViewById(R.id.battery8_7);
                    widget.fengcheIv1 = (ImageView) widget.findViewById(R.id.battery8_8);
                    widget.fengcheIv2 = (ImageView) widget.findViewById(R.id.battery8_9);
                    ImageView pictureSaveIv13 = (ImageView) widget.findViewById(R.id.battery8_10);
                    IntentFilter intentFilter7 = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Context context8 = widget.context;
                    BroadcastReceiver batteryReceiver7 = new BatteryReceiver(widget, 7);
                    ContextCompat.registerReceiver(context8, batteryReceiver7, intentFilter7, ContextCompat.RECEIVER_NOT_EXPORTED);
                    // Style 8 loads its wallpaper and icons after the receiver is registered. Its
                    // phone icon asset is named widget_wallpaper_iphone_8.png.
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper.jpg", (ImageView) widget.findViewById(R.id.widget_set_iv_photo));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper8_2.png", (ImageView) widget.findViewById(R.id.clock_bg));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_iphone_8.png", (ImageView) widget.findViewById(R.id.phone));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_photo_8.png", (ImageView) widget.findViewById(R.id.photo));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_clock_8.png", (ImageView) widget.findViewById(R.id.clock));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_music_8.png", (ImageView) widget.findViewById(R.id.music));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper8_1.png", (ImageView) widget.findViewById(R.id.widget_left_iv));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper8_7.png", (ImageView) widget.findViewById(R.id.widget_set_battery_power_bg));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper8_4.png", (ImageView) widget.findViewById(R.id.weather_select));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_location_photo_8.png", (ImageView) widget.findViewById(R.id.location));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_cloud_test.png", (ImageView) widget.findViewById(R.id.today_iv_1));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper8_3.png", (ImageView) widget.findViewById(R.id.calendar_iv));
                    return;
                // Style 9 shows a spaced date, a short weekday and the hours and minutes left
                // today in two separate views, then registers a battery receiver and loads its
                // images.
                case "WidgetSet9":
                    Calendar instance6 = Calendar.getInstance();
                    int mon5 = instance6.get(2);
                    int day7 = instance6.get(5);
                    int dayOfWeek7 = instance6.get(7);
                    // Month index 2 and day 7 give "3 / 7", with spaces around the slash, unlike
                    // the other styles.
                    String date5 = (mon5 + 1) + " / " + day7;
                    // Uses the same minutes-to-midnight count as style 5, but splits it across two
                    // views: 565 minutes shows 9 and 25.
                    int remainingMinutes2 = 1440 - ((instance6.get(11) * 60) + instance6.get(12));
                    int hours = remainingMinutes2 / 60;
                    int minutes = remainingMinutes2 % 60;
                    widget.remainHourTv = (TextView) widget.findViewById(R.id.remain_hour_tv);
                    widget.remainMinuteTv = (TextView) widget.findViewById(R.id.remain_minute_tv);
                    widget.dateTv = (TextView) widget.findViewById(R.id.date_tv);
                    widget.weekTv = (TextView) widget.findViewById(R.id.week_tv);
                    widget.weekTv.setText(weekNames[dayOfWeek7 - 1].substring(0, 3));
                    widget.dateTv.setText(date5);
                    widget.remainHourTv.setText(String.valueOf(hours));
                    widget.remainMinuteTv.setText(String.valueOf(minutes));
                    IntentFilter intentFilter8 = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Context context9 = widget.context;
                    BroadcastReceiver batteryReceiver8 = new BatteryReceiver(widget, 0);
                    ContextCompat.registerReceiver(context9, batteryReceiver8, intentFilter8, ContextCompat.RECEIVER_NOT_EXPORTED);
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper.jpg", (ImageView) widget.findViewById(R.id.widget_set_iv_photo));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_camera_9.png", (ImageView) widget.findViewById(R.id.camera));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_settings_9.png", (ImageView) widget.findViewById(R.id.settings));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_photo_9.png", (ImageView) widget.findViewById(R.id.photo));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_message_9.png", (ImageView) widget.findViewById(R.id.message));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_music_9.png", (ImageView) widget.findViewById(R.id.music));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_remain_times_9.png", (ImageView) widget.findViewById(R.id.widget_remain_year));
                    WeatherWidgetView2.loadWidgetImage(widget.widgetConfig, context, "widget_wallpaper_battery9.png", (ImageView) widget.findViewById(R.id.widget_set_battery_power_bg));
                    return;
                // Any type string not listed above ends here, so no images are loaded, though
                // anything the styleId step set stays in place.
                default:
                    break;
            }
        }
    }
}
