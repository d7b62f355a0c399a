/*
 * LinearLayout that passes any touch its children leave unhandled to one chosen descendant,
 * defaultTouchRecepient, after translating it into that view's coordinates.
 */
package com.s22.launcher.locker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutWithDefaultTouchRecepient extends LinearLayout {
    public View defaultTouchRecepient;
    public final Rect offsetRect;

    public LinearLayoutWithDefaultTouchRecepient(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.offsetRect = new Rect();
    }

    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.defaultTouchRecepient == null) {
            return super.dispatchTouchEvent(motionEvent);
        }
        if (super.dispatchTouchEvent(motionEvent)) {
            return true;
        }
        Rect rect = this.offsetRect;
        rect.set(0, 0, 0, 0);
        offsetRectIntoDescendantCoords(this.defaultTouchRecepient, rect);
        // offsetRectIntoDescendantCoords turns the zero rect into minus the recipient's offset.
        // For example, with the recipient at (20, 100), a touch at (50, 300) becomes (30, 200).
        // The MotionEvent itself is changed in place.
        motionEvent.setLocation(motionEvent.getX() + ((float) rect.left), motionEvent.getY() + ((float) rect.top));
        return this.defaultTouchRecepient.dispatchTouchEvent(motionEvent);
    }
}
