/*
 * Paints the button in onDraw from status and progress: a light grey track, a blue fill for the
 * part done and a centred white label. A change to either field shows only once the view is next
 * drawn.
 */
package com.welrovan.lib.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.sidebar.ClickRouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The theme preview's download button: status 0 offers the download, 1 shows the progress
 * percentage while downloading, 2 offers to apply the downloaded theme.
 */
public class DownLoadButton extends View {
    public int status;
    public int progress;
    public Function0<Unit> onDownloadClickListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().density * 16);
        setOnClickListener(new ClickRouter(this, 17));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF1E88E5);
        // Progress above 100 is capped; at 40 on a 300-pixel-wide button the fill is 120 pixels.
        // Status 2 fills the whole width, any other value none.
        float done = status == 1 ? getWidth() * Math.min(progress, 100) / 100f : (status == 2 ? getWidth() : 0);
        canvas.drawRect(0, 0, done, getHeight(), paint);
        paint.setColor(Color.WHITE);
        String text = status == 1 ? progress + "%" : (status == 2 ? "Apply" : "Download");
        // ascent is negative, so subtracting ascent and descent and halving puts the text's
        // vertical middle at the view's middle.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
