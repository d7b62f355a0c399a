/*
 * Draws a circular gauge: a light gray background ring, a colored arc that starts at twelve
 * o'clock and sweeps progress times 360 degrees, and an optional bitmap centered inside. The arc
 * color comes from the thresholds array paired with the colors map, which is keyed by the same
 * Float values. Owners set progress, thresholds, colors and icon, then call invalidate to redraw.
 */
package com.welrovan.sidebar.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;

import app.ui.layout.AppConfig;

public class SidebarCircleView extends View {
    /**
     * Static, so the most recently constructed instance sets it for every gauge; the value is 3dp
     * converted to pixels.
     */
    public static float strokeWidth;
    public final Paint paint = new Paint(1);
    public float progress = 0.5f;
    public HashMap colors;
    public Bitmap icon = null;
    public float[] thresholds = new float[0];

    public SidebarCircleView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int radius = width / 2;
        // Only width is used, for both axes, so the gauge is drawn as a square whose side is the
        // width.
        if (width > 0) {
            Paint paint = this.paint;
            paint.setColor(0xFFDCDDDF);
            float center = radius;
            canvas.drawCircle(center, center, center - strokeWidth, paint);
            paint.setColor(0xFF33A0FF);
            // Pick the color of the first threshold that the progress does not exceed
            if (this.colors.size() == this.thresholds.length) {
                int index = 0;
                while (true) {
                    float[] thresholds = this.thresholds;
                    if (index >= thresholds.length) {
                        break;
                    }
                    float progress = this.progress;
                    float threshold = thresholds[index];
                    if (progress <= threshold) {
                        // The lookup uses the exact boxed float as key, so the map keys must be
                        // the same float values. With thresholds {0.05, 0.2, 1.0} and progress
                        // 0.15, index 0 fails and 0.2 matches. A missing entry falls through to
                        // the next threshold, and if nothing matches the blue set above stays.
                        Integer num = (Integer) this.colors.get(Float.valueOf(threshold));
                        if (num != null) {
                            paint.setColor(num.intValue());
                            break;
                        }
                    }
                    ++index;
                }
            }
            float stroke = strokeWidth;
            float arcEnd = width - (stroke * 1.0f);
            // The rect is inset by the stroke so the line isn't clipped at the edges; progress 0.5
            // sweeps 180 degrees clockwise from the top.
            canvas.drawArc(new RectF(stroke, stroke, arcEnd, arcEnd), -90.0f, this.progress * 360.0f, false, paint);
            if (this.icon != null) {
                Rect rect = new Rect(0, 0, width, width);
                // Insetting by 30% on each side leaves the middle 40%: a width of 100 gives a rect
                // from 30 to 70.
                int iconInset = (int) (width * 0.3f);
                rect.inset(iconInset, iconInset);
                Bitmap bmp = this.icon;
                canvas.drawBitmap(bmp, null, rect, null);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public SidebarCircleView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        new Path();
        this.colors = new HashMap();
        setWillNotDraw(false);
        strokeWidth = AppConfig.dpToPx(3.0f, context.getResources().getDisplayMetrics());
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }
}
