/*
 * Launches a system intent chosen by an action code when a shortcut view is clicked, always from
 * the host widget's context. Codes 0 to 10 open a web page, the camera, the gallery, music, the
 * clock, settings, battery usage, the calendar, maps, the dialer and contacts, and any other code
 * opens messaging. Every launch goes through AppConfig.startActivitySafely.
 */
package app.widget3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weather.widget.LiuDigtalClock;

import app.ui.layout.AppConfig;

public final class ShortcutClickListener implements View.OnClickListener {
    public final int action;
    public final WeatherWidgetView2 host;

    /**
     * The action is fixed for each instance, so each shortcut view needs its own listener.
     */
    public ShortcutClickListener(WeatherWidgetView2 weatherWidgetView2, int action) {
        this.action = action;
        this.host = weatherWidgetView2;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.action) {
            case 0:
                WeatherWidgetView2 weatherWidgetView2 = this.host;
                // A plain VIEW of a web address lets the system choose which browser handles it.
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.baidu.com"));
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            case 1:
                weatherWidgetView2 = this.host;
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            case 2:
                weatherWidgetView2 = this.host;
                intent = new Intent("android.intent.action.MAIN");
                // MAIN with a category selector opens whichever app claims that category, not a
                // specific package.
                intent.addCategory("android.intent.category.APP_GALLERY");
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            case 3:
                weatherWidgetView2 = this.host;
                intent = new Intent("android.intent.action.VIEW");
                // Data and type are set in one call because Intent.setData clears the type and
                // setType clears the data.
                intent.setDataAndType(Uri.parse("content://media/external/audio/media"), "audio/*");
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            case 4:
                Context context = this.host.context;
                // The clock intent may be null, and in that case the click does nothing.
                intent = LiuDigtalClock.getClockIntent(context);
                if (intent != null) {
                    AppConfig.startActivitySafely(context, intent);
                    return;
                }
                return;
            case 5:
                weatherWidgetView2 = this.host;
                intent = new Intent("android.settings.SETTINGS");
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            case 6:
                weatherWidgetView2 = this.host;
                intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            case 7:
                weatherWidgetView2 = this.host;
                intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.APP_CALENDAR");
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            case 8:
                weatherWidgetView2 = this.host;
                intent = new Intent("android.intent.action.VIEW");
                // A geo: URI passes the request to whatever maps app handles that scheme.
                intent.setData(Uri.parse("geo:0,0?q=latitude,longitude(label)"));
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            case 9:
                weatherWidgetView2 = this.host;
                // DIAL opens the dialer with no number filled in and needs no call permission.
                intent = new Intent("android.intent.action.DIAL");
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            case 10:
                weatherWidgetView2 = this.host;
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("content://contacts/people/"));
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
            // Any code outside 0 to 10, negative ones included, lands here and opens messaging
            // through the mms-sms directory type.
            default:
                weatherWidgetView2 = this.host;
                intent = new Intent("android.intent.action.MAIN");
                intent.setType("vnd.android-dir/mms-sms");
                AppConfig.startActivitySafely(weatherWidgetView2.context, intent);
                return;
        }
    }
}
