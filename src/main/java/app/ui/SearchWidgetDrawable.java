/*
 * Draws a search bar background in one of five shape codes (0 to 4), filled with color; shapes 3
 * and 4 also draw a logo picked by iconIndex from the pref_search_logo array. The constructor
 * converts the 10 dp inset and 14 dp padding to pixels and reads the margin dimension and the
 * array's resource ids. It then renders the chosen logo to a Bitmap once, scaled to 70% for shape
 * 4 with index 2 or 3. draw reuses these values, and setAlpha has no effect.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.s22.launcher.BadgeUtils;
import com.s22launcher.galaxy.launcher.R;

public final class SearchWidgetDrawable extends Drawable {

    /**
     * Shifts the left cap of shape 3 right by 10 dp.
     */
    public final int        inset;
    /**
     * Left offset of the circle in shape 4, 14 dp.
     */
    public final int        padding;

    public final Paint      fillPaint;

    public final Paint      shadowPaint;

    /**
     * Reapplied after each setColor on shadowPaint, because setColor also replaces the alpha.
     */
    public final int        shadowAlpha = 25;

    /**
     * Reused across draws of shape 2 instead of allocating a new Rect each time.
     */
    public final Rect       clipRect    = new Rect();

    /**
     * Pixel margin cut from both sides of shapes 0 to 2.
     */
    public final float      margin;

    public int              shape;
    public int              color;

    /**
     * An index at or past the array length leaves icon null.
     */
    public       int        iconIndex;
    public final int[]      iconIds;

    /**
     * Set only for shapes 3 and 4 with an index inside the array.
     */
    public       Bitmap     icon;

    public final Context    context;

    public SearchWidgetDrawable(Context context,int shape,int color,int iconIndex){

        this.shape = shape;

        this.color = color;

        this.iconIndex = iconIndex;

        this.context = context;

        this.fillPaint = new Paint();

        this.fillPaint.setAntiAlias(true);

        this.shadowPaint = new Paint();

        this.shadowPaint.setAntiAlias(true);

        this.shadowPaint.setColor(Color.BLACK);

        this.shadowPaint.setAlpha(this.shadowAlpha);

        this.inset = BadgeUtils.dpToPx(10.0f, context.getResources().getDisplayMetrics());

        this.padding = BadgeUtils.dpToPx(14.0f, context.getResources().getDisplayMetrics());

        this.margin = context.getResources().getDimension(R.dimen.dynamic_grid_search_widget_margin_space);

        TypedArray iconArr = context.getResources().obtainTypedArray(R.array.pref_search_logo);

        int size = iconArr.length();

        this.iconIds = new int[size];

        for (int i=0;i<size;i++){
            // A missing resource gives id 0.
            this.iconIds[i] = iconArr.getResourceId(i, 0);
        }

        // Only shapes 3 and 4 show a logo bitmap
        if(this.iconIndex < this.iconIds.length
                && (shape == 4
                || shape == 3)){

            if(shape==4
                    && this.iconIndex >=2
                    && this.iconIndex <=3){
                Bitmap srcIcon = toBitmap(ContextCompat.getDrawable(context,this.iconIds[this.iconIndex]));
                Matrix matrix = new Matrix();
                // Example: a 100×100 logo becomes 70×70.
                matrix.postScale(0.7f, 0.7f);
                this.icon = Bitmap.createBitmap(
                        srcIcon,
                        0,
                        0,
                        srcIcon.getWidth(),
                        srcIcon.getHeight(),
                        matrix,
                        true);
            } else {
                this.icon = toBitmap(ContextCompat.getDrawable(context,this.iconIds[this.iconIndex]));
            }
        }
    }


    public static Bitmap toBitmap(Drawable drawable){
        // A drawable without an intrinsic size reports -1, and createBitmap throws on it. Opaque
        // drawables use RGB_565, and all others use ARGB_8888 to keep transparency.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Changes the bounds of the drawable passed in.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
     */
    @Override
    public final void draw(Canvas canvas) {

        // Get bounds
        final Rect b = getBounds();
        final int w = b.width();
        final int h = b.height();

        // Keep the same background color
        final Paint p = this.fillPaint;
        // Reset on every draw, because shape 2 switches this shared paint to an 8 px stroke.
        p.setStrokeWidth(0);
        p.setStyle(Paint.Style.FILL);
        p.setColor(this.color);


        switch (shape) {
            case 0:
                // Draw round rect
                canvas.drawRoundRect(new RectF(this.margin,
                                0,
                                w - this.margin,
                                h),
                        10,
                        10,
                        p);
                break;
            case 2:
                // 轮廓线
                p.setStrokeWidth(8);
                p.setStyle(Paint.Style.STROKE);
                int left = b.left;
                final int right = b.right;
                this.clipRect.top = b.top;
                this.clipRect.bottom = b.bottom;
                // Uses the bounds' absolute edges inset by margin, while the other shapes start
                // from 0.
                this.clipRect.left = (int) (left + this.margin);
                this.clipRect.right = (int) (right - this.margin);
                canvas.drawRect(this.clipRect, p);
                break;
            case 1:
                // Draw full pill rect
                Path pe = new Path();
                int sh = h /2;
                // Example: w=600, h=100, margin=20 gives caps in (20,0,120,100) and
                // (480,0,580,100), joined by straight edges from x=70 to x=530.
                RectF re = new RectF(margin, 0, margin+h, h);
                RectF le = new RectF(w- h - margin, 0, w - margin, h);

                pe.arcTo(re,-270,180);
                pe.lineTo(w-sh -margin, 0);
                pe.arcTo(le,-90,180);
                pe.lineTo(sh +margin, h);
                canvas.drawPath(pe, p);
                break;
            case 3:
                // Draw pill shape shifted right by the inset, with the logo centered
                float half = h / 2;
                this.shadowPaint.setColor(this.color);
                this.shadowPaint.setAlpha(this.shadowAlpha);
                // Example: w=600, h=100, inset=30 puts the left cap's centre at x=80, fills the
                // body from 80 to 550, and puts the right cap's centre at 550.
                canvas.drawArc(new RectF(this.inset, 0, h + this.inset, h), -270, 180, false, p);
                canvas.drawRect(new RectF(half + this.inset, 0, w - half, h), p);
                canvas.drawArc(new RectF(w - h, 0, w, h), -90, 180, false, p);
                if(null != this.icon) {
                    // Centres the logo in the area to the right of the inset. Example: w=600,
                    // inset=30, a 70 px logo gives (600-30-70)/2 = 250, drawn at x=280.
                    int x = (w - this.inset - this.icon.getWidth()) / 2;
                    int y = (h - this.icon.getHeight()) / 2;
                    canvas.drawBitmap(this.icon, x + this.inset, y, null);
                }
                break;
            case 4:
                // Draw circle with the logo inside
                final float shadowRadius = h / 2;
                this.shadowPaint.setColor(this.color);
                this.shadowPaint.setAlpha(this.shadowAlpha);
                // Radius h/2 centred at padding+h/2, so the circle spans x from padding to
                // padding+h.
                canvas.drawCircle(this.padding + shadowRadius, shadowRadius, shadowRadius,
                        p);
                if(null != this.icon) {
                    // Example: h=100, a 70 px logo and padding 42 give x = 15+42 = 57.
                    int x = (h - this.icon.getWidth()) / 2 + padding;
                    int y = (h - this.icon.getHeight()) / 2;
                    canvas.drawBitmap(this.icon, x, y, null);
                }
                break;
        }
    }


    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        // The filter applies to fillPaint only.
        this.fillPaint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
