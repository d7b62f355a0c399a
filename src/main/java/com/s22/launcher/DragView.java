package com.s22.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * The picture of the dragged item that follows the finger in the drag layer.
 */
public class DragView extends View {

    public final Bitmap bitmap;
    public final Rect boundsRect;
    public final int registrationX;
    public final int registrationY;
    public final ArrayList<Runnable> endCallbacks = new ArrayList<>();

    /** registrationX/Y: the touch point inside the bitmap, kept under the finger. */
    public DragView(Context context, Bitmap bitmap, int registrationX, int registrationY) {
        super(context);
        this.bitmap = bitmap;
        this.registrationX = registrationX;
        this.registrationY = registrationY;
        this.boundsRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is always the bitmap's; the parent's specs are ignored.
        setMeasuredDimension(boundsRect.width(), boundsRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public void show(DragLayer dragLayer, int touchX, int touchY) {
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(boundsRect.width(), boundsRect.height());
        // Laid out at (0, 0); move then sets the on-screen place through translation alone.
        lp.customPosition = true;
        dragLayer.addView(this, lp);
        move(touchX, touchY);
    }

    public void move(int touchX, int touchY) {
        // Example: touch (300, 500) and registration (40, 30) give translation (260, 470), keeping
        // that bitmap point under the finger.
        setTranslationX(touchX - registrationX);
        setTranslationY(touchY - registrationY);
    }

    /** Takes the view out of the drag layer and runs the end callbacks once. */
    public void remove() {
        // The callbacks run even when the view was never shown.
        if (getParent() instanceof DragLayer) {
            ((DragLayer) getParent()).removeView(this);
        }
        // A callback must not add to endCallbacks, as the for-each would throw. Clearing makes a
        // second remove run none.
        for (Runnable callback : endCallbacks) {
            callback.run();
        }
        endCallbacks.clear();
    }
}
