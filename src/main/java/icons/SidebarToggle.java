/*
 * Builds an animated clock icon from an app's metadata. create loads the round adaptive icon, the
 * layer indices and the default time, and draw sets each hand layer's level from the current time
 * before drawing. Hands turn only when the foreground is a LayerDrawable, and layer indices that
 * are unset (-1) or out of range are skipped.
 */
package icons;

import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;

import app.loadingicon.ResourceDrawableRef;

import java.util.Calendar;

/**
 * The clock app's adaptive icon: the round icon its metadata names, with the hour, minute and
 * second layers turned to the time whenever it is drawn. themeData is its themed-icon entry.
 */
public final class SidebarToggle extends AdaptiveIconDrawable {
    /**
     * Marks a hand layer as absent; the range check in setLevel rejects it.
     */
    public static final int defaultValue = -1;
    private static final String KEY_PREFIX = "com.google.android.apps.nexuslauncher";

    public ResourceDrawableRef themeData;
    private int hourLayer = defaultValue;
    private int minuteLayer = defaultValue;
    private int secondLayer = defaultValue;
    private int defaultHour;
    private int defaultMinute;
    private int defaultSecond;
    /**
     * Reused on every draw, so no calendar is allocated per frame.
     */
    private final Calendar time = Calendar.getInstance();

    private SidebarToggle(AdaptiveIconDrawable icon) {
        super(icon.getBackground(), icon.getForeground());
    }

    /** The clock icon, or null when the metadata names no adaptive round icon. */
    public static SidebarToggle create(ApplicationInfo appInfo, Bundle metaData, RenderCallback loader) {
        if (metaData == null) {
            return null;
        }
        // A result of 0 means the key is absent, so no resource is loaded and create returns null.
        int resId = metaData.getInt(KEY_PREFIX + ".LEVEL_PER_TICK_ICON_ROUND", 0);
        Drawable drawable = resId == 0 ? null : loader.get(resId);
        if (!(drawable instanceof AdaptiveIconDrawable)) {
            return null;
        }
        // mutate lets the level changes stay on this copy rather than on state shared with other
        // drawables made from the same resource.
        SidebarToggle icon = new SidebarToggle((AdaptiveIconDrawable) drawable.mutate());
        icon.hourLayer = metaData.getInt(KEY_PREFIX + ".HOUR_LAYER_INDEX", defaultValue);
        icon.minuteLayer = metaData.getInt(KEY_PREFIX + ".MINUTE_LAYER_INDEX", defaultValue);
        icon.secondLayer = metaData.getInt(KEY_PREFIX + ".SECOND_LAYER_INDEX", defaultValue);
        icon.defaultHour = metaData.getInt(KEY_PREFIX + ".DEFAULT_HOUR", 0);
        icon.defaultMinute = metaData.getInt(KEY_PREFIX + ".DEFAULT_MINUTE", 0);
        icon.defaultSecond = metaData.getInt(KEY_PREFIX + ".DEFAULT_SECOND", 0);
        return icon;
    }

    @Override
    public void draw(Canvas canvas) {
        if (getForeground() instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) getForeground();
            time.setTimeInMillis(System.currentTimeMillis());
            // The default time is what the artwork shows at level 0, so each hand is offset by it.
            // For example, with defaultHour 10 and a current Calendar.HOUR of 3 (0 to 11), (3 + 12
            // - 10) % 12 gives 5.
            int hour = (time.get(Calendar.HOUR) + 12 - defaultHour) % 12;
            int minute = (time.get(Calendar.MINUTE) + 60 - defaultMinute) % 60;
            int second = (time.get(Calendar.SECOND) + 60 - defaultSecond) % 60;
            // The hour level counts minutes across 12 hours, using the offset hour but the raw
            // minute: an offset hour of 5 at minute 30 gives 330.
            setLevel(layers, hourLayer, hour * 60 + time.get(Calendar.MINUTE));
            // Uses the raw hour with the offset minute: at hour 3 with an offset minute of 20, the
            // level is 200.
            setLevel(layers, minuteLayer, time.get(Calendar.HOUR) * 60 + minute);
            // The second level ranges from 0 to 590 in steps of 10.
            setLevel(layers, secondLayer, second * 10);
        }
        super.draw(canvas);
    }

    private static void setLevel(LayerDrawable layers, int index, int level) {
        // This check covers both the -1 default and indices beyond the foreground's layer count.
        if (index >= 0 && index < layers.getNumberOfLayers()) {
            layers.getDrawable(index).setLevel(level);
        }
    }
}
