/*
 * A seek bar that draws nothing itself. On devices whose Build.BRAND equals the one brand string
 * checked, a touch-down jumps straight to the touched progress and sends two messages to the
 * touchHandler that BaseRecyclerViewScrubber assigns.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.s22.launcher.LauncherHandler;

public class CustomSeekBar extends SeekBar {
    public LauncherHandler touchHandler;
    /**
     * Holds the arg1 of the last second message, starting at -1; it is sent as obj in the next
     * first message.
     */
    public int lastProgress = -1;

    public CustomSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The empty draw keeps the bar invisible while it still handles touches.
     */
    @Override
    public final void draw(Canvas canvas) {}

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && TextUtils.equals("Meizu", Build.BRAND)) {
            float max = (float) this.getMax();
            int w = this.getWidth();
            // Maps the touch x linearly to progress: x 150 on a bar 300 wide with max 26 gives 13.
            int progress = (int) (event.getX() * max / (float) w);
            this.setProgress(progress);

            LauncherHandler mHandler = this.touchHandler;
            if (mHandler != null) {
                Message mMsgDown = mHandler.obtainMessage(1001);
                mMsgDown.what = 1001;
                mMsgDown.arg1 = progress;
                mMsgDown.arg2 = w;
                mMsgDown.obj = lastProgress;
                this.touchHandler.sendMessage(mMsgDown);
                Message mMsgUp = this.touchHandler.obtainMessage(1000);
                mMsgUp.what = 1000;
                mMsgUp.arg1 = progress + 1;
                this.touchHandler.sendMessage(mMsgUp);
                this.lastProgress = mMsgUp.arg1;
            }
        }

        // Every event, including the handled touch-down, still goes to SeekBar, so normal tracking
        // and listener callbacks happen.
        return super.onTouchEvent(event);
    }
}
