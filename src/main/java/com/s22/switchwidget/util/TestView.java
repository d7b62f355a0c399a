/*
 * Custom RelativeLayout that strokes a mirrored frame over its own bounds on each draw: bent
 * corner lines with inner ticks, two side panels with a translucent fill, two center lines, and
 * four dots. onDraw recomputes every size from the current width and height, most of them from a
 * unit of width / 80. It then builds each group of shapes in the shared path, draws the group with
 * the shared paint, and resets the path before the next group.
 */
package com.s22.switchwidget.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class TestView extends RelativeLayout {
    /**
     * Six-digit RGB hex. It gets a "#" prefix for solid strokes or a "#26" prefix for fills;
     * Color.parseColor reads the eight-digit form as alpha then RGB, so the fills come out partly
     * transparent.
     */
    public final String colorHex = "FF8800";
    public final Paint paint = new Paint();
    /**
     * One path is reused for every shape, so each group has to be reset before the next; without
     * the reset, old segments would be drawn again with the new paint.
     */
    public final Path path;
    /**
     * Geometry cache that is rewritten at the start of every onDraw from the current size, so
     * after a resize it holds old values until the next draw.
     */
    public float width, height, percentUnit, centerX, centerY,unitSize,doubleUnit,tripleUnit,fiveUnit,strokeWidth,thirdWidth,widthGap,thirdHeight,quarterHeight,heightStep,heightMargin,thinStrokeWidth;

    public TestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(-16711936);
        path = new Path();
        // As a ViewGroup, RelativeLayout skips onDraw by default; without this call nothing below
        // is ever drawn.
        setWillNotDraw(false);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /////////// Left, Right corner curve
        width = getWidth();
        height = getHeight();
        // Base unit for most offsets and stroke widths. A width of 800 gives unit 10, tripleUnit
        // 30, fiveUnit 50, strokeWidth 5 and thinStrokeWidth about 3.33.
        float unit = width / 80f;
        percentUnit = height / 100f;
        centerX = width / 2f;
        centerY = height / 2f;

        // Independent
        thirdWidth = width / 3f;
        widthGap = width / 35f;
        thirdHeight = height / 3f;
        quarterHeight = height / 4f;
        heightStep = height / 15f;
        heightMargin = height / 20f;

        // Dependent
        unitSize = unit;
        doubleUnit = unit * 2;
        tripleUnit = unit * 3;
        fiveUnit = unit * 5;
        strokeWidth = unit / 2f;

        thinStrokeWidth = unit / 3f;


        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        // Each corner line starts at a dot, runs diagonally to x = tripleUnit, then goes straight
        // to thirdHeight. With width 800 and height 300, the top-left one goes (50,10) to (30,30)
        // to (30,100). The other three mirror it by subtracting from the width, the height, or
        // both.
        path.moveTo(fiveUnit, unitSize);
        path.lineTo(tripleUnit, tripleUnit);
        path.lineTo(tripleUnit, thirdHeight);
        path.moveTo(fiveUnit, height - unitSize);
        path.lineTo(tripleUnit, height - tripleUnit);
        path.lineTo(tripleUnit, height - thirdHeight);
        path.moveTo(width - fiveUnit, unitSize);
        path.lineTo(width - tripleUnit, tripleUnit);
        path.lineTo(width - tripleUnit, thirdHeight);
        path.moveTo(width - fiveUnit, height - unitSize);
        path.lineTo(width - tripleUnit, height - tripleUnit);
        path.lineTo(width - tripleUnit, height - thirdHeight);
        canvas.drawPath(path, paint);
        path.reset();

        /////////// Left, Right corner inner line
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Each tick runs along the same x = tripleUnit line from quarterHeight to thirdHeight,
        // then bends outward by one unit to x = doubleUnit.
        path.moveTo(tripleUnit, quarterHeight);
        path.lineTo(tripleUnit, thirdHeight);
        path.lineTo(doubleUnit, thirdHeight + unitSize);
        path.moveTo(tripleUnit, height - quarterHeight);
        path.lineTo(tripleUnit, height - thirdHeight);
        path.lineTo(doubleUnit, height - (thirdHeight + unitSize));
        path.moveTo(width - tripleUnit, quarterHeight);
        path.lineTo(width - tripleUnit, thirdHeight);
        path.lineTo(width - doubleUnit, thirdHeight + unitSize);
        path.moveTo(width - tripleUnit, height - quarterHeight);
        path.lineTo(width - tripleUnit, height - thirdHeight);
        path.lineTo(width - doubleUnit, height - (thirdHeight + unitSize));
        canvas.drawPath(path, paint);
        path.reset();

        ///////// Left, Right corner outer line
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Outline of the left panel, spanning from thirdHeight - heightMargin down to its mirror
        // below the centre. With height 300 that is y 85 to 215, lying between x = unitSize (10)
        // and x = tripleUnit (30).
        path.moveTo(tripleUnit, thirdHeight - heightMargin);
        path.lineTo(doubleUnit, thirdHeight - heightMargin + unitSize);
        path.lineTo(doubleUnit, height - (thirdHeight - heightMargin + unitSize));
        path.lineTo(tripleUnit, height - (thirdHeight - heightMargin));
        path.lineTo(tripleUnit, height - (thirdHeight - heightMargin) + doubleUnit);
        path.lineTo(unitSize, height - (thirdHeight - heightMargin));
        path.lineTo(unitSize, thirdHeight - heightMargin);
        path.lineTo(tripleUnit, thirdHeight - heightMargin - doubleUnit);
        canvas.drawPath(path, paint);
        //Fill color
        paint.setColor(Color.parseColor("#26" + colorHex));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, paint);

        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The reset comes only after both the stroke pass and the fill pass, so the right panel
        // starts from an empty path.
        path.reset();
        path.moveTo(width - tripleUnit, thirdHeight - heightMargin);
        path.lineTo(width - doubleUnit, thirdHeight - heightMargin + unitSize);
        path.lineTo(width - doubleUnit, height - (thirdHeight - heightMargin + unitSize));
        path.lineTo(width - tripleUnit, height - (thirdHeight - heightMargin));
        path.lineTo(width - tripleUnit, height - (thirdHeight - heightMargin) + doubleUnit);
        path.lineTo(width - unitSize, height - (thirdHeight - heightMargin));
        path.lineTo(width - unitSize, thirdHeight - heightMargin);
        path.lineTo(width - tripleUnit, thirdHeight - heightMargin - doubleUnit);
        canvas.drawPath(path, paint);

        //Fill color
        paint.setColor(Color.parseColor("#26" + colorHex));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, paint);
        path.reset();

        //////// Center lines
        path.moveTo(centerX, centerY);
        path.lineTo(centerX + thirdWidth + widthGap, centerY + heightStep);
        // Drops to 46% of the height below the centre; with height 300 that is y 288.
        path.lineTo(centerX + thirdWidth + widthGap, centerY + ((height * 46) / 100f));

        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thinStrokeWidth);
        path.moveTo(centerX, centerY);
        path.lineTo(centerX - thirdWidth - widthGap, centerY - heightStep);
        // The left branch's top end is placed at 8% of the width, not the height, so it moves with
        // the view's width; a width of 800 gives y 64.
        path.lineTo(centerX - thirdWidth - widthGap, width * 8 / 100f);
        path.lineTo(centerX - width / 15f, width * 8 / 100f);

        canvas.drawPath(path, paint);

        ///////// Inner line
        path.reset();
        // The inner ticks use a width of unitSize - thinStrokeWidth, which is two thirds of a
        // unit, about 6.67 when the unit is 10.
        paint.setStrokeWidth(unitSize - thinStrokeWidth);
        path.moveTo(centerX + thirdWidth + widthGap, centerY + heightStep + tripleUnit);
        path.lineTo(centerX + thirdWidth + widthGap, centerY + heightStep);
        // With height 300, height/16 - percentUnit/3 is 17.75, just under heightStep (20). So the
        // tick ends slightly above its bend point and three units toward the centre.
        path.lineTo(centerX + thirdWidth + widthGap - tripleUnit, centerY + height / 16f - percentUnit / 3f);
        path.moveTo(centerX - thirdWidth - widthGap, centerY - heightStep - tripleUnit);
        path.lineTo(centerX - thirdWidth - widthGap, centerY - heightStep);
        path.lineTo(centerX - thirdWidth - widthGap + tripleUnit, centerY - height / 16f + percentUnit / 3f);
        paint.setStrokeWidth(unitSize - thinStrokeWidth);
        canvas.drawPath(path, paint);
        path.reset();

        //////// dots, edges
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        // Each dot sits at the start point of a corner line, with radius strokeWidth, so it is
        // twice the line width across.
        canvas.drawCircle(fiveUnit, unitSize, strokeWidth, paint);
        canvas.drawCircle(fiveUnit, height - unitSize, strokeWidth, paint);
        canvas.drawCircle(width - fiveUnit, unitSize, strokeWidth, paint);
        canvas.drawCircle(width - fiveUnit, height - unitSize, strokeWidth, paint);

    }
}
