/*
 * Picks quick option background colors from color resources. Each method returns its blur color
 * only when FeatureFlags.BLUR_ENABLED is on and BlurHelper already holds an overlay bitmap;
 * otherwise it returns the non-blur color.
 */
package com.gardera.launcher.quickoption;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.s22launcher.galaxy.launcher.R;
import app.blur.BlurHelper;
import com.gardera.launcher.config.FeatureFlags;

class QuickOptionColorUtils {

    public QuickOptionColorUtils() {
    }

   public static int getBackgroundColor(Context context) {
        BlurHelper blurWallpaperProvider = BlurHelper.getInstance(context);
        // Both conditions must hold, so with blur enabled but no overlay bitmap yet, the plain
        // background color is used.
        return FeatureFlags.BLUR_ENABLED && blurWallpaperProvider.overlayBitmap != null
                ? ResourcesCompat.getColor(context.getResources(), R.color.quick_option_bg_color_blur, null)
                : ResourcesCompat.getColor(context.getResources(), R.color.quick_option_bg_color, null);
    }

    public static int getChildBackgroundColor(Context context) {
        BlurHelper blurWallpaperProvider = BlurHelper.getInstance(context);
        // This is the same test as getBackgroundColor, so popup and child backgrounds switch
        // between blur and plain colors together.
        return FeatureFlags.BLUR_ENABLED && blurWallpaperProvider.overlayBitmap != null
                ? ResourcesCompat.getColor(context.getResources(), R.color.quick_option_child_bg_color, null)
                : ResourcesCompat.getColor(context.getResources(), R.color.quick_option_child_no_blur_bg_color, null);
    }
}
