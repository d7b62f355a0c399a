package com.s22.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that draws the progress caption ("73%") over its normal text, horizontally centred
 * and placed in the lower half of the view.
 */
public class ClearProgressTextView extends TextView {
    public final TextPaint paint = new TextPaint();
    public int textSize;
    /** The percentage the caption shows. */
    public int progress;
    
    
    public ClearProgressTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        textSize = (int) this.getTextSize();
    }
    
    
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        
        final int x = this.getWidth() / 2;
        final int y = this.getHeight() / 2;
        
        final TextPaint paint = this.paint;
        paint.setColor(Color.BLACK);
        paint.setTextSize(this.textSize);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.SANS_SERIF);
        
        final String caption = this.progress + "%";
        // Baseline sits at three quarters of the height plus half the text size, e.g. height 200
        // and size 20 give 150 + 10 = 160.
        canvas.drawText(caption, x - (int) paint.measureText(caption) / 2, 1.5f * y + this.textSize * 0.5f, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Sets the caption's text size in pixels. */
    public void setTextSizePx(int px) {
        this.textSize = px;
        invalidate();
    }
}
