/*
 * Routes a radio group's check change to one of three screens, chosen by kind. The search screen
 * stores the chosen engine, the theme store switches its pager, and the wallpaper cropper reshapes
 * its crop frame. owner is cast to that screen's class on every change, so it must be the activity
 * that matches kind.
 */
package search;

import android.content.Context;
import android.widget.RadioGroup;

import com.example.search.SearchActivity;
import com.s22launcher.galaxy.launcher.R;
import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.welrovan.lib.theme.WallpaperCropperActivity;

import app.net.AppUtils;

/**
 * Radio-group listener whose kind selects the screen: 0 the search engine choice (saved under
 * "engine_style"), 1 the theme store's theme/wallpaper tabs, 2 the wallpaper cropper's crop type
 * (one screen, 1.1 screens or two screens wide, at full screen height).
 */
public final class CropTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final Object owner;
    public final int kind;

    public CropTypeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any kind other than 0 or 1 falls into the cropper branch, so a kind of 5 acts like 2.
        switch (kind) {
            case 0: {
                SearchActivity activity = (SearchActivity) owner;
                // engine stays null for a checked id outside rb_1 to rb_6, and then nothing is
                // written, so the saved engine is kept.
                String engine = null;
                if (checkedId == R.id.rb_1) {
                    engine = "google";
                } else if (checkedId == R.id.rb_2) {
                    engine = "bing";
                } else if (checkedId == R.id.rb_3) {
                    engine = "yahoo";
                } else if (checkedId == R.id.rb_4) {
                    engine = "yandex";
                } else if (checkedId == R.id.rb_5) {
                    engine = "duckduckgo";
                } else if (checkedId == R.id.rb_6) {
                    engine = "baidu";
                }
                if (engine != null) {
                    // The preferences file and its key share the name engine_style, and apply
                    // writes in the background without waiting.
                    activity.getSharedPreferences("engine_style", Context.MODE_PRIVATE).edit().putString("engine_style", engine).apply();
                }
                return;
            }
            case 1: {
                KKStoreTabHostActivity activity = (KKStoreTabHostActivity) owner;
                // If viewPager is not set yet, the change is dropped.
                if (activity.viewPager != null) {
                    // The wallpaper tab goes to page 1 and any other id goes to page 0, and false
                    // switches without the smooth scroll.
                    activity.viewPager.setCurrentItem(checkedId == R.id.wallpaper_tab ? 1 : 0, false);
                }
                return;
            }
            default: {
                WallpaperCropperActivity activity = (WallpaperCropperActivity) owner;
                if (activity.cropImageView == null) {
                    return;
                }
                if (checkedId == R.id.static_type) {
                    activity.cropImageView.setAspectRatio(AppUtils.screenWidth, AppUtils.screenHeight);
                } else if (checkedId == R.id.static_scroll_type) {
                    // The cast truncates the widened width: on a 1080 by 2400 screen the ratio
                    // becomes 1188:2400.
                    activity.cropImageView.setAspectRatio((int) (AppUtils.screenWidth * 1.1), AppUtils.screenHeight);
                } else {
                    activity.cropImageView.setAspectRatio(AppUtils.screenWidth * 2, AppUtils.screenHeight);
                }
            }
        }
    }
}
