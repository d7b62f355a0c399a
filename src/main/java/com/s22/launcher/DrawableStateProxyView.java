/*
 * Layout that copies its own pressed and hovered state onto another view found by id, so touching
 * this container highlights that view. The target id comes from a styled attribute, and the view
 * is looked up lazily in the parent's subtree on a state change once this layout has a parent.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.s22launcher.galaxy.launcher.R;

public class DrawableStateProxyView extends LinearLayout {
    public final int targetId;
    public View target;

    public DrawableStateProxyView(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public DrawableStateProxyView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.DrawableStateProxyView, defStyleAttr, 0);
        // Defaults to View.NO_ID when the attribute is absent; findViewById then returns null and
        // no state is copied.
        targetId = a.getResourceId(0, View.NO_ID);
        a.recycle();
        setFocusable(false);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        // The lookup is retried on each state change until it succeeds, and the found view is kept
        // from then on.
        if (target == null) {
            View parent = (View) getParent();
            if (parent != null) {
                target = parent.findViewById(targetId);
            }
        }

        if (target != null) {
            target.setPressed(isPressed());
            target.setHovered(isHovered());
        }
    }

    @Override
    public final boolean onHoverEvent(MotionEvent ev) {
        // Returning false leaves hover events unconsumed by this view.
        return false;
    }
}
