package app.iconpack2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Xml;

import com.welrovan.theme.CalendarCfg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * The theme's icon map (component to drawable name), its backs, uppers and mask, and the calendar
 * prefixes, read from the theme package's appfilter XML. Built-in themes that are not installed
 * packages are read from this app's appfilter_android_l.
 */
public final class IconPackLoader {
    public static final Rect[] tempBounds = {new Rect(), new Rect()};
    public static final Canvas sCanvas = new Canvas();
    public static final Paint sPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public static float sMaskInnerRatio;
    public static float sMaskOuterRatio;
    public static BitmapDrawable sMaskDrawable;

    public final Object lock = new Object();
    public volatile boolean loaded;
    public boolean loadFailed;
    public boolean isComponentKeyed = true;
    public HashMap<String, String> iconMap;
    public HashMap<String, String> calendarPrefixes;
    public ArrayList iconBacks;
    public ArrayList iconUppers;
    public Drawable iconMask;
    public HashMap<String, Drawable> backCache;
    public HashMap<String, Drawable> upperCache;
    public Random random;
    public float scale = 1.0f;
    public float drawScale = 1.0f;
    public float iconScale = 1.0f;
    public float extraScale;
    public boolean useShapeDetection;
    public Context packageContext;
    public String iconPackPackage;
    public String themeName;
    public CalendarCfg calendarConfig;
    public BitmapDrawable calendarIcon;
    public String calendarDay;

    /**
     * Loading the theme already loaded does nothing. Waiters on lock are woken when loading ends,
     * whether or not it succeeded.
     */
    public void load(Context context, String themePackageName) throws Exception {
        try {
            if (loaded && TextUtils.equals(themeName, themePackageName)) return;
            themeName = themePackageName;
            String xmlName = "appfilter";
            try {
                packageContext = context.createPackageContext(themePackageName, Context.CONTEXT_IGNORE_SECURITY);
                iconPackPackage = themePackageName;
            } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
                packageContext = context;
                iconPackPackage = context.getPackageName();
                xmlName = "appfilter_android_l";
            }
            iconMap = new HashMap<>();
            calendarPrefixes = new HashMap<>();
            iconBacks = new ArrayList();
            iconUppers = new ArrayList();
            iconMask = null;
            backCache = null;
            upperCache = null;
            scale = 1.0f;
            calendarIcon = null;
            parseAppFilter(xmlName);
            drawScale = scale;
        } finally {
            loaded = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    private void parseAppFilter(String xmlName) throws Exception {
        Resources res = packageContext.getResources();
        int id = res.getIdentifier(xmlName, "xml", iconPackPackage);
        XmlPullParser parser;
        if (id != 0) {
            parser = res.getXml(id);
        } else {
            parser = Xml.newPullParser();
            parser.setInput(packageContext.getAssets().open("appfilter.xml"), null);
        }
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            String tag = parser.getName();
            if ("item".equals(tag)) {
                String component = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (component != null && drawable != null) iconMap.put(component, drawable);
            } else if ("calendar".equals(tag)) {
                String component = parser.getAttributeValue(null, "component");
                String prefix = parser.getAttributeValue(null, "prefix");
                if (component != null && prefix != null) calendarPrefixes.put(component, prefix);
            } else if ("iconback".equals(tag) || "iconupon".equals(tag) || "iconmask".equals(tag)) {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    int drawableId = res.getIdentifier(parser.getAttributeValue(i), "drawable", iconPackPackage);
                    Drawable drawable = drawableId == 0 ? null : res.getDrawable(drawableId, null);
                    if (drawable == null) continue;
                    if ("iconback".equals(tag)) iconBacks.add(drawable);
                    else if ("iconupon".equals(tag)) iconUppers.add(drawable);
                    else if (iconMask == null) iconMask = drawable;
                }
            } else if ("scale".equals(tag) && parser.getAttributeCount() > 0) {
                try {
                    scale = Float.parseFloat(parser.getAttributeValue(0));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /**
     * The calendar drawable for today (prefix plus day of month), or null when the component has
     * no calendar entry.
     */
    public String findCalendarDrawable(String component) {
        String prefix = calendarPrefixes == null ? null : calendarPrefixes.get(component);
        if (prefix == null) return null;
        return prefix + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The drawable name mapped to the component; maps keyed by drawable name are searched by value.
     */
    public String getMappedDrawable(String component) {
        if (iconMap == null) return null;
        if (isComponentKeyed) return iconMap.get(component);
        for (Map.Entry<String, String> entry : iconMap.entrySet()) {
            if (TextUtils.equals(entry.getValue(), component)) return entry.getKey();
        }
        return null;
    }
}
