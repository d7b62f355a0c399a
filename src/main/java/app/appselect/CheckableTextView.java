/*
 * A text view that also acts as a checkbox, drawing its checkMark drawable in the top-right corner
 * while checked. A click toggles the state, and a locked view is cleared on its next toggle
 * instead of being flipped.
 */
package app.appselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.Checkable;
import android.widget.TextView;

public final class CheckableTextView extends TextView implements Checkable {
    public Drawable checkMark;
    public boolean checked;
    public boolean locked;

    public CheckableTextView(Context ctx) {
        super(ctx);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // checkMark must be set before the view is drawn or resized, since both paths dereference
        // it.
        boolean isChecked = this.checked;
        if (isChecked) {
            this.checkMark.draw(canvas);
        }
    }

    @Override
    public final boolean isChecked() {
        boolean result = this.checked;
        return result;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Anchors the mark to the top-right corner: width 200 with a 48x48 mark gives bounds
        // 152,0,200,48.
        int drawableRight = getWidth();
        Drawable cm = this.checkMark;
        int drawableBottom = cm.getIntrinsicHeight();
        int drawableLeft = drawableRight - cm.getIntrinsicWidth();
        cm.setBounds(drawableLeft, 0, getWidth(), drawableBottom);
    }

    @Override
    public final boolean performClick() {
        // Toggling before super.performClick lets click listeners read the new state.
        toggle();
        boolean result = super.performClick();
        return result;
    }

    @Override
    public final void setChecked(boolean value) {
        this.checked = value;
        invalidate();
    }

    @Override
    public final void toggle() {
        boolean lockState = this.locked;
        // A locked view always ends unchecked and unlocked here, whatever its state was.
        if (lockState) {
            this.locked = false;
            this.checked = false;
        } else {
            boolean current = this.checked;
            this.checked = !current;
        }
        invalidate();
    }
}
