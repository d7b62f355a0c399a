/*
 * Draws a loading placeholder as the adaptive icon mask outline filled with one color. The color
 * is the theme's loading color composited over the icon holder's color, and the 100x100 mask path
 * is scaled to whatever bounds the drawable is given.
 */
package app.loadingicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.core.graphics.ColorUtils;

import com.s22launcher.galaxy.launcher.R;

public final class LoadingIconDrawable extends FastBitmapDrawable {
    public final Path path;

    public LoadingIconDrawable(IconHolder holder, Context ctx) {
        super(holder.bitmap, holder.color, false);
        
        this.path = IconUtils.createLoadingIconPath();
        
        int themeColor = IconUtils.getThemeColor(R.attr.loadingIconColor, ctx);
        int iconColor = holder.color;
        // The theme color is drawn over the icon color: an opaque theme color wins outright, while
        // a translucent one lets the icon color show through.
        this.paint.setColor(ColorUtils.compositeColors(themeColor, iconColor));
    }

    @Override
    public final void drawInternal(Canvas canvas, Rect rect) {
        // Saving and restoring keeps the translate and scale from affecting later drawing on the
        // same canvas.
        int saveCount = canvas.save();
        
        canvas.translate(rect.left, rect.top);
        
        // the path is laid out in a 100x100 box
        float sx = rect.width() / 100.0F;
        // A 200x150 rect scales by 2 and 1.5, so the square path stretches to fill non-square
        // bounds.
        float sy = rect.height() / 100.0F;
        canvas.scale(sx, sy);
        
        canvas.drawPath(path, paint);
        
        canvas.restoreToCount(saveCount);
    }
}
