/*
 * Draws one anti-aliased ring inside the view. The ring's color and stroke width are read from
 * styled attributes when the view is built, with fallbacks when an attribute is absent, and
 * measuring is left to the base class.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SearchRingView extends View
{
    public final Paint paint;
    public final float ringStrokeWidth;
    public final int ringColor;

    @Override
    public final void onDraw( final Canvas canvas )
    {
        super.onDraw( canvas );
        final float n = this.getWidth() / 2;
        final float ringStrokeWidth = this.ringStrokeWidth;
        final Paint paint = this.paint;
        paint.setColor( ringColor );
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeWidth( ringStrokeWidth );
        paint.setAntiAlias( true );
        // The radius pulls in by half the stroke so the whole stroke stays inside the view, then
        // is cut to an int: width 100 and stroke 5 give center 50 and radius (int)47.5 = 47. Half
        // the width is used for both axes, so the ring is centered only when the view is square.
        canvas.drawCircle( n, n, (float)(int)( n - ringStrokeWidth / 2.0f ), paint );
    }

    @Override
    public final void onMeasure( final int n, final int n2 )
    {
        super.onMeasure( n, n2 );
    }

    public SearchRingView( final Context context, final AttributeSet set )
    {
        this( context, set, 0 );
    }

    public SearchRingView( final Context context, final AttributeSet set, final int n )
    {
        super( context, set, n );
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes( set, R.styleable.s );
        this.paint = new Paint();
        this.ringColor = obtainStyledAttributes.getColor( 2, -65536 );
        this.ringStrokeWidth = obtainStyledAttributes.getDimension( 4, 5.0f );
        obtainStyledAttributes.recycle();
    }
}
