/*
 * Section-header TextView that draws its own text in bold, centered horizontally, and after the
 * normal draw pass paints its background again over the full view bounds.
 */
package com.s22.launcher.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class HeaderTextView extends TextView {
    public HeaderTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public HeaderTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Drawable background = getBackground();
        // The bounds are reset to the current size on every draw, so the background still fills
        // the view after a resize.
        background.setBounds(new Rect(0, 0, getWidth(), getHeight()));
        background.draw(canvas);
    }

    public final void onDraw(Canvas canvas) {
        String charSequence = getText().toString();
        this.textPaint.setColor(getTextColors().getDefaultColor());
        this.textPaint.setTextSize(getTextSize());
        int measureText = (int) this.textPaint.measureText(charSequence);
        int width = getWidth();
        int height = getHeight();
        super.onDraw(canvas);
        // x is half the leftover width; for example, width 200 and a text width of 60 give 70. y =
        // height / 2 is the text baseline, not the vertical center of the glyphs.
        canvas.drawText(charSequence, (float) ((width - measureText) / 2), (float) (height / 2), this.textPaint);
    }

    public final void onFinishInflate() {
        super.onFinishInflate();
        // textPaint stays null until inflation finishes, so onDraw relies on the view being built
        // from a layout file.
        this.textPaint = new Paint();
        this.textPaint.setFakeBoldText(true);
    }

    public Paint textPaint;
}
