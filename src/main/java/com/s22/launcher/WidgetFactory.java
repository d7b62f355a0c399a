/*
 * Maps numeric widget type codes to a grid size in cells and builds the matching custom widget
 * view for a launcher. Where a view takes the stored id, it is passed to that view. getWidgetSize
 * returns a fresh 1x1 Point for unknown codes, and createWidget returns null for them. Most sizes
 * are shared static Point instances, so a caller that changes x or y alters the size for every
 * later caller. Types 8095, 8096 and unknown types get new Points instead.
 */
package com.s22.launcher;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.s22.customwidget.SearchWidgetView;
import com.s22.customwidget.TextClockView;
import com.s22.customwidget.WeatherWidgetView;
import com.s22.customwidget.WidgetSetWrapView;
import com.s22.customwidget.clock.ClockView;
import com.s22.customwidget.contact.ContactWidget;
import com.s22.customwidget.freestyle.FreeStyleWidgetView;
import com.s22.customwidget.rahmen.FrameRahmenWidgetView;
import com.s22.launcher.widget.weather.WeatherDateClockView;
import com.s22.switchwidget.SwitchWidgetView;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

public class WidgetFactory {
    public static final Point SIZE_1X1 = new Point(1, 1);
    public static final Point SIZE_2X1 = new Point(2, 1);

    static {
        new Point(3, 1);
    }

    public static final Point SIZE_3X1_CLOCK = new Point(3, 1);
    public static final Point SIZE_3X1_SWITCH = new Point(3, 1);
    public static final Point SIZE_2X1_TEXT_CLOCK = new Point(2, 1);
    public static final Point SIZE_1X1_WIDGET = new Point(1, 1);
    public static final Point SIZE_3X1_WEATHER = new Point(3, 1);

    public static Point getWidgetSize(int type) {
        // The default covers codes with no case below, such as 8082 and 8084 to 8086.
        Point size = new Point(1, 1);
        switch (type) {
            case 8087:
            case 8088:
            case 8090:
            case 8091:
            case 8092:
                size = SIZE_1X1_WIDGET;
                break;
            case 8080:
                size = SIZE_1X1;
                break;
            case 8081:
                size = SIZE_2X1;
                break;
            case 8083:
                size = SIZE_3X1_CLOCK;
                break;
            case 8089:
                size = SIZE_3X1_SWITCH;
                break;
            case 8093:
                size = SIZE_2X1_TEXT_CLOCK;
                break;
            case 8094:
                size = SIZE_3X1_WEATHER;
                break;
            // 8095 and 8096 allocate a new Point on every call.
            case 8095:
                size = new Point(4, 1);
                break;
            case 8096:
                size = new Point(4, 5);
                break;

        }
        return size;
    }

    /**
     * Types 8080, 8083 and 8092 have a size above but no case here, so, like unknown types, they
     * return null. The cast keeps only the low 32 bits of id.
     */
    public static FrameLayout createWidget(Launcher launcher, int type, long id) {
        FrameLayout test = null;
        switch (type) {
            case 8088:
                test = new ContactWidget(launcher, (int) id);
                break;
            case 8096:
                test = new WidgetSetWrapView(launcher);
                ((WidgetSetWrapView) test).setAppWidget((int) id);
                break;
            case 8090:
                test = new ClockView(launcher);
                break;
            case 8089: {
                SwitchWidgetView switchView = new SwitchWidgetView(launcher);
                // groupId is zeroed before the listener is created and only then set to the id.
                switchView.groupId = 0;
                switchView.updateReceiver = new LocalItemListener(switchView, 7);
                switchView.groupId = (int) id;
                // inflate with a non-null root attaches the layout to switchView and returns
                // switchView itself, so container refers to the widget view.
                switchView.container = (ViewGroup) ((LayoutInflater) launcher.getSystemService("layout_inflater"))
                        .inflate(R.layout.switchwidget_groupview, switchView);
                // bindSwitches runs last, after groupId, the listener and the container are in
                // place.
                switchView.bindSwitches();
                test = switchView;
                break;
            }
            case 8093:
                test = new TextClockView(launcher);
                break;
            case 8081:
                test = new SearchWidgetView(launcher);
                break;
            case 8091:
                test = new FreeStyleWidgetView(launcher, (int) id);
                break;
            case 8095:
                test = new WeatherDateClockView(launcher);
                ((WeatherDateClockView) test).bindWidget((int) id);
                break;
            case 8094:
                // When either flag is set, 8094 builds the same bound date-clock view as 8095.
                // Otherwise it builds a weather view that gets no id.
                if (LauncherFlags.weatherWidget || LauncherFlags.weatherDateClock) {
                    test = new WeatherDateClockView(launcher);
                    ((WeatherDateClockView) test).bindWidget((int) id);
                } else {
                    test = new WeatherWidgetView(launcher);
                }
                break;
            case 8087:
                test = new FrameRahmenWidgetView(launcher, (int) id);
                break;
            default:
                break;
        }
        return test;
    }

}
