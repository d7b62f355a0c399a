/*
 * Draws a grip made of small square ridges, four columns wide, with as many rows as fit the padded
 * height, centred vertically and placed horizontally by gravity. The constructor reads gravity and
 * color from XML and ridge size and gap from resources. onSizeChanged stores the final size in
 * fields, and onDraw reads those fields to place the grid.
 */
package com.s22.sidebar.dslv;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;


import com.s22launcher.galaxy.launcher.R;

public class DragGripView extends View {
    /**
     * Index 0 (gravity) and index 1 (color) are read by position in the constructor, so this order
     * must stay in step with those reads.
     */
    public static final int[] styleableAttrs = {android.R.attr.gravity, android.R.attr.color};

    public final Paint paint;
    public final float ridgeSize, ridgeGap;
    public int height, width,
            gravity = Gravity.START;

    public DragGripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DragGripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, styleableAttrs);
        this.gravity = ta.getInteger(0, Gravity.START);
        int color = ta.getColor(1, 0x33333333);
        ta.recycle();

        Resources res = getResources();
        ridgeSize = res.getDimensionPixelSize(R.dimen.drag_grip_ridge_size);
        ridgeGap = res.getDimensionPixelSize(R.dimen.drag_grip_ridge_gap);

        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Four ridges with three gaps between them; for example, size 4 and gap 2 give 6 × 4 − 2 =
        // 22 pixels.
        float width = ((ridgeSize + ridgeGap) * 4) - ridgeGap, x;
        switch (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.START:
            case Gravity.LEFT:
                x = getPaddingLeft();
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = (this.width - getPaddingLeft() - getPaddingRight() - width) / 2.0F + getPaddingLeft();
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                x = getWidth() - getPaddingRight() - width;
                break;
            default:
                x = getPaddingLeft();
                break;
        }

        // The local height is not declared yet, so this reads the field set in onSizeChanged.
        // Adding one gap counts the last row, which needs no trailing gap: a padded height of 30
        // with size 4 and gap 2 gives (30 + 2) / 6 = 5 rows, 28 pixels tall, starting 1 pixel
        // below the top padding.
        int ridges = (int) ((height - getPaddingTop() - getPaddingBottom() + ridgeGap) / (ridgeSize + ridgeGap));
        float height = (ridgeSize + ridgeGap) * ridges - ridgeGap, y =
                (this.height - getPaddingTop() - getPaddingBottom() - height) / 2.0F + getPaddingTop();
        for (int j = 0; j < ridges; j++) {
            for (int i = 0; i < 4; i++)
                canvas.drawRect(
                        x + (i * (ridgeSize + ridgeGap)), y + (j * (ridgeSize + ridgeGap)),
                        x + (i * (ridgeSize + ridgeGap)) + ridgeSize,
                            y + (j * (ridgeSize + ridgeGap)) + ridgeSize,
                        paint);
        }
    }

    @Override
    public final void onMeasure(int wSpec, int hSpec) {
        // The requested height is a single ridge, so only one row is drawn unless the parent
        // grants more.
        setMeasuredDimension(
                View.resolveSize(
                    getPaddingLeft() + (int) (((ridgeSize + ridgeGap) * 4) - ridgeGap) +
                            getPaddingRight(), wSpec),
                View.resolveSize((int) ridgeSize, hSpec));
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.height = height;
        this.width = width;
    }
}
