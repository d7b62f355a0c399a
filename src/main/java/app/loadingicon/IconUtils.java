/*
 * Static helpers for loading and themed icons: reading a theme color, replacing a color's alpha,
 * locating arrow anchor points on an icon outline, and building the adaptive icon mask path.
 */
package app.loadingicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.ui.layout.AppConfig;

public abstract class IconUtils
{
    public static int getThemeColor(int attr, Context context) {
        // If the attribute does not resolve, getColor returns the default 0; any exception while
        // reading falls back to opaque black.
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        int res;
        
        try {
            res = ta.getColor(0, 0);
        } catch (Exception e) {
            res = Color.BLACK;
        }
        
        ta.recycle();
        return res;
    }

    public static int withAlpha(int color, int alpha) {
        // Alpha is clamped to 0..255 and replaces the color's top byte: 0x336699 with alpha 128
        // becomes 0x80336699, and 300 becomes 255.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        return color & 0xffffff | (alpha << 24);
    }

    public static float[] getUpperArrowPosTan(Path path, float size, float scale) {
        // Builds a thin triangle from the center toward the top edge to the right; with size 100
        // and scale 0.5 it runs from (50,50) to (75.5,0) and (75,-1).
        float radius = size / 2;
        float center = radius + radius * scale;
        
        float shapeSide = 1;
        float spreadAngle = 1;
        
        Path arrowField = new Path();
        arrowField.moveTo(radius, radius);
        arrowField.lineTo(center + scale * shapeSide, 0);
        arrowField.lineTo(center, -spreadAngle);
        arrowField.close();
        
        if (AppConfig.supportsTransparentBars) {
            // Intersecting with the outline clips the triangle to the icon shape, so the first
            // contour's start moves onto that shape.
            arrowField.op(path, Path.Op.INTERSECT);
        }
        
        float[] coords = new float[2];
        PathMeasure measurer = new PathMeasure(arrowField, false);
        // Reads the point at distance 0 and divides by size, so 50,50 on a 100 box returns
        // 0.5,0.5; if the path is empty, getPosTan leaves both coordinates at 0.
        measurer.getPosTan(0, coords, null);
        coords[0] = coords[0] / size;
        coords[1] = coords[1] / size;
        return coords;
    }

    public static float[] getLowerArrowPosTan(Path path, float size, float scale) {
        float radius = size / 2;
        float center = radius + radius * scale;
        
        float shapeSide = 1;
        float spreadAngle = 1;
        
        Path arrowField = new Path();
        arrowField.moveTo(radius, radius);
        // Mirror of the upper case: the triangle aims at the bottom edge, reaching y = size and
        // size + 1.
        arrowField.lineTo(center + scale * shapeSide, size);
        arrowField.lineTo(center, size + spreadAngle);
        arrowField.close();
        
        if (AppConfig.supportsTransparentBars) {
            arrowField.op(path, Path.Op.INTERSECT);
        }
        
        float[] coords = new float[2];
        PathMeasure measurer = new PathMeasure(arrowField, false);
        measurer.getPosTan(0, coords, null);
        coords[0] = coords[0] / size;
        coords[1] = coords[1] / size;
        return coords;
    }

    /**
     * The two black layers exist only so the layered (adaptive) drawable yields its mask path. The
     * returned Path is a copy, so later changes to the drawable do not reach it.
     */
    public static Path createLoadingIconPath() {
        Drawable[] branches = new Drawable[]{
            new ColorDrawable(Color.BLACK),
            new ColorDrawable(Color.BLACK)
        };
        
        AdaptiveIconDrawable drawable = new AdaptiveIconDrawable(branches[0], branches[1]);
        
        // the mask path is computed for a 100x100 box when the bounds are set
        drawable.setBounds(0, 0, 100, 100);
        
        return new Path(drawable.getIconMask());
    }
}
