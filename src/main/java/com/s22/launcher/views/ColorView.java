/*
 * Draws one round color swatch: a circle filled with fillColor, a white ring that is half
 * transparent unless highlighted is set, and a check bitmap when selected is set. onSizeChanged
 * works out the square for the circle and the rectangle for the check, and onDraw reads both.
 * Callers that change the public flags or fillColor must invalidate the view themselves.
 */
package com.s22.launcher.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.s22launcher.galaxy.launcher.R;

public class ColorView extends View {
    /**
     * Opaque black until a caller assigns a color.
     */
    public int fillColor = 0xff000000;
    public boolean selected;
    public boolean highlighted;
    public final int ringColor = 0xffffffff;
    public final int ringWidth = 2;
    public final RectF checkRect = new RectF();
    public final Bitmap checkBitmap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int width;
    public int height;
    public final RectF circleBounds = new RectF();

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The check bitmap is decoded once per view, in the constructor, and reused on every draw.
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_color_select);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(circleBounds.centerX(), circleBounds.centerY(), circleBounds.width() / 2, paint);

        int color = ringColor;
        if (!highlighted) {
            // An alpha of 127 makes the ring about half transparent.
            color = ColorUtils.setAlphaComponent(color, 127);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(color);
        // A stroke is centered on its path, so with a width of 2 a ring at radius r minus 2 covers
        // r minus 3 to r minus 1 and stays inside the filled circle.
        canvas.drawCircle(circleBounds.centerX(), circleBounds.centerY(), circleBounds.width() / 2 - ringWidth, paint);
        if (selected) {
            canvas.drawBitmap(checkBitmap, null, checkRect, null);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        int diameter;
        // The diameter is the shorter side minus that side's padding. For a 120×80 view with 10 px
        // padding on every side, the diameter is 60, placed at x 30 and y 10.
        if (w > h) {
            diameter = h - getPaddingTop() - getPaddingBottom();
        } else {
            diameter = w - getPaddingLeft() - getPaddingRight();
        }

        int x = (width - diameter) / 2;
        int y = (height - diameter) / 2;
        circleBounds.set(x, y, x + diameter, y + diameter);

        // The check is inset by 10 percent of the diameter on each side: for a diameter of 60 the
        // inset is 6, so the check rect runs from 36 to 84 across and from 16 to 64 down.
        float padding = circleBounds.width() * 0.1f;
        checkRect.set(x + padding, y + padding, x + diameter - padding, y + diameter - padding);
    }

}
