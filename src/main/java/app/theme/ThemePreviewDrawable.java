/*
 * Bitmap drawable that paints a rounded rectangle in the wallpaper background color over its
 * bounds, then the theme preview icon scaled into a centered square of fixed size. Both
 * constructors load the same resources and differ only in mode. The icon square and rounded
 * rectangle are computed in setBounds(Rect), or once in draw if they are still empty;
 * Drawable.setBounds(Rect) calls the four-int overload, which is not overridden here, so the
 * fallback in draw covers bounds set through that overload.
 */
package app.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.s22launcher.galaxy.launcher.R;
import com.evmeria.store.dorvirixStoreMain;

/**
 * Draws a rounded background with the theme preview icon centered in it.
 */
public final class ThemePreviewDrawable extends BitmapDrawable {

    // 0 when built from a Context, 1 when built from the wallpaper store screen
    public final int mode;
    /**
     * Bitmap filtering smooths the icon as it is scaled into iconRect.
     */
    public final Paint paint;
    public final RectF roundRect;
    public final Rect iconRect;
    public final float cornerRadius;
    public final int iconSize;
    public Bitmap previewBitmap;

    public ThemePreviewDrawable(Context context) {
        super();
        mode = 0;
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        roundRect = new RectF();
        iconRect = new Rect();
        // getDimension returns pixels as a float; the cast truncates any fraction.
        iconSize = (int) context.getResources().getDimension(R.dimen.preview_icon_size);
        cornerRadius = context.getResources().getDimension(R.dimen.preview_corner);
        previewBitmap = ((BitmapDrawable) context.getResources().
                getDrawable(R.drawable.theme_preview_ic)).getBitmap();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.wallpaper_bg_color));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Computed only while iconRect is still empty; e.g. bounds 200 by 100 with iconSize 48
        // give left 76, top 26.
        if (bounds.width() > 0 && iconRect.width() == 0) {
            int iconLeft = (bounds.width() - iconSize) / 2;
            int iconTop = (bounds.height() - iconSize) / 2;
            iconRect.set(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            roundRect.set(bounds);
        }
        // Before any bounds are set roundRect is empty, so nothing visible is drawn.
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
        // Only the Context-built preview skips a missing bitmap
        if (mode != 0 || previewBitmap != null) {
            // An opaque color gives the bitmap full alpha; the background color is restored so the
            // next rounded rectangle keeps it.
            int oldColor = paint.getColor();
            paint.setColor(0xffffffff);
            // A null source rect draws the whole bitmap scaled to fill iconRect.
            canvas.drawBitmap(previewBitmap, null, iconRect, paint);
            paint.setColor(oldColor);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        // roundRect takes the bounds' offsets, while the icon position is measured from the canvas
        // origin using only width and height.
        roundRect.set(bounds);
        int iconLeft = (bounds.width() - iconSize) / 2;
        int iconTop = (bounds.height() - iconSize) / 2;
        iconRect.set(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
    }

    /**
     * Same setup as the Context constructor, with resources read from the store screen.
     */
    public ThemePreviewDrawable(dorvirixStoreMain main) {
        super();
        mode = 1;
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        roundRect = new RectF();
        iconRect = new Rect();
        iconSize = (int) main.getResources().getDimension(R.dimen.preview_icon_size);
        cornerRadius = main.getResources().getDimension(R.dimen.preview_corner);
        previewBitmap = ((BitmapDrawable) main.getResources().
                getDrawable(R.drawable.theme_preview_ic)).getBitmap();
        paint.setAntiAlias(true);
        paint.setColor(main.getResources().getColor(R.color.wallpaper_bg_color));
    }
}
