package com.s22.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The drawer's loading spinner: a ring of dots, one lit at a time, turning while the view is shown,
 * drawn with the indicator's paint in {@link #indicatorColor}.
 */
public class AVLoadingIndicatorView extends View {
    public int indicatorColor = Color.WHITE;
    public final Indicator indicator = new Indicator();

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour reaches the paint only here; changing indicatorColor later does not recolour
        // the dots.
        indicator.paint.setColor(indicatorColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dot = radius / 6f;
        // The lit dot moves on every 100 ms through 8 places; at uptime 1234 ms, 12 % 8 lights dot
        // 4.
        int lit = (int) (SystemClock.uptimeMillis() / 100 % 8);
        for (int i = 0; i < 8; i++) {
            // Eight dots 45 degrees apart, centred radius - dot from the middle so each stays
            // inside the view.
            double angle = Math.PI * i / 4;
            indicator.paint.setAlpha(i == lit ? 255 : 90);
            canvas.drawCircle(getWidth() / 2f + (float) Math.cos(angle) * (radius - dot),
                    getHeight() / 2f + (float) Math.sin(angle) * (radius - dot), dot, indicator.paint);
        }
        // Redraws itself only while visible; once hidden, the loop waits for the next draw.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(100);
        }
    }

    /** Holds the paint the dots are drawn with. */
    public static final class Indicator {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
}
