/*
 * Inflates a list-item layout into this LinearLayout and works out a larger display density for
 * later use. The layout comes from a styled attribute and falls back to a default layout. The
 * inflated layout's first child becomes the content frame. The density is mapped one bucket upward
 * from the device's own density.
 */
package com.welrovan.editlib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.s22launcher.galaxy.launcher.R;

import app.wallpaper.WallpaperLoadTask;

import iconedit.ThemeAttrs;

import java.util.HashMap;

public class IconSingleListItemView extends LinearLayout {
    public final Context context;
    public WallpaperLoadTask itemListener;
    public final int densityBucket;
    public Resources resources;
    public final HashMap tagMap = new HashMap();

    public final LinearLayout contentLayout;
    public final Object lock = new Object();

    public IconSingleListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconSingleListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // The layout to inflate is read from index 1 of the theme attribute array. When the
        // attribute is unset, it falls back to the bundled list-item layout.
        TypedArray a = context.obtainStyledAttributes(attrs,
                ThemeAttrs.THEME_ATTRS, defStyle, 0);
        int listItemId = a.getResourceId(1, R.layout.icon_single_list_item_view);
        a.getInt(0, 5);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService("layout_inflater");

        // Inflating with this view as the root attaches the layout as a child. That is why child 0
        // can be cast to LinearLayout just below, and the cast fails if the layout's root is
        // another type.
        inflater.inflate(listItemId, this);
        // sets up the content frame
        contentLayout = (LinearLayout) getChildAt(0);

        // picks the next larger density bucket
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        int res;
        // Known densities move to the next bucket: 120→160, 160→240, 213 and 240→320, 320→480,
        // 480→640.
        switch (densityDpi) {
            case 120:
                res = 160;
                break;
            case 160:
                res = 240;
                break;
            case 213:
            case 240:
                res = 320;
                break;
            case 320:
                res = 480;
                break;
            case 480:
                res = 640;
                break;
            default:
                // An unlisted density is scaled by 1.5 and rounded, e.g. 400 gives 400*1.5+0.5 =
                // 600.5, which truncates to 600.
                res = (int) ((((float) densityDpi) * 1.5f) + 0.5f);
        }
        densityBucket = res;
    }

}
