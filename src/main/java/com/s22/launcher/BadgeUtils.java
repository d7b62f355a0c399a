package com.s22.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Drawing and measuring helpers for icons and their badges, and the flags of the first-page
 * layout.
 */
public final class BadgeUtils {

    /**
     * True from API level 17 on.
     */
    public static final boolean ATLEAST_JB_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    /** A new most-used folder spans the whole row and two rows instead of one cell. */
    public static boolean fullSizeMostUseFolder;

    /** The first page is laid out without the widget row. */
    public static boolean isPlainLayout;

    /** The first page keeps its last row for a widget. */
    public static boolean isWidgetLayout;

    /** Theme icons or an icon pack are drawn instead of the tool icons' own tinted ones. */
    public static boolean sUseThemeIcons;
    public static boolean sUseIconPack;
    public static boolean badgeFlag;

    private BadgeUtils() {
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // Rounded to the nearest pixel. Example: 48dp at density 2.0 gives 96 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /** Height of the system navigation bar, 0 when the system names none. */
    public static int getNavBarHeight(Resources res) {
        // Looks the platform dimension up by name. An id of 0 means the system has none.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The default preferences, where the theme and icon settings are kept. */
    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The drawable drawn at its own size (48dp when it has none) into a bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the bitmap the drawable itself draws, so changing it changes the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int fallback = dpToPx(48, context.getResources().getDisplayMetrics());
        // A non-positive intrinsic size falls back to 48dp, for example 144 px at density 3. A
        // ColorDrawable reports -1.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after the call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
