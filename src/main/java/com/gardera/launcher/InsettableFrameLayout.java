/*
 * A frame layout that passes window insets to its children. Children that accept insets get the
 * rect directly; other children have the change in insets added to their margins unless their
 * params opt out. `setInsets` applies the difference between new and stored insets before storing
 * the new ones, so margins shift rather than reset. Children added later receive the full stored
 * insets, measured against an empty rect.
 */
package com.gardera.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.layout.AppConfig;

public class InsettableFrameLayout extends FrameLayout implements InsettableLib {

    public final Rect insets = new Rect();

    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds insets minus `spareInsets` to each margin; for example, a top inset going from 24 to 48
     * adds 24 to `topMargin`. Inset-aware children get the full rect and their margins are left
     * alone.
     */
    public static void applyInsetsTo(View v, Rect insets, Rect spareInsets) {
        LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
        if (v instanceof InsettableLib) {
            ((InsettableLib) v).setInsets(insets);
        } else if (!layoutParams.ignoreInsets) {
            layoutParams.topMargin += insets.top - spareInsets.top;
            layoutParams.leftMargin += insets.left - spareInsets.left;
            layoutParams.rightMargin += insets.right - spareInsets.right;
            layoutParams.bottomMargin += insets.bottom - spareInsets.bottom;
        }
        // Re-setting the params makes the changed margins take effect on the next layout.
        v.setLayoutParams(layoutParams);
    }

    @Override
    public final Rect getInsets() {
        return insets;
    }

    @Override
    public final FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        LayoutParams result = new LayoutParams(lp);
        result.ignoreInsets = false;
        return result;
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        // With this flag on, a child added while detached gets no insets here.
        if (AppConfig.skipWhenDetached && !isAttachedToWindow()) {
            return;
        }
        Rect sTempRect = new Rect();
        applyInsetsTo(child, insets, sTempRect);
    }

    @Override
    public void setInsets(Rect insets) {
        Rect oldInsets = this.insets;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            applyInsetsTo(getChildAt(i), insets, oldInsets);
        }
        // The stored insets are copied only after the loop, because the loop needs the old values
        // as its baseline.
        oldInsets.set(insets);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams implements DragLayerSub.LayoutParamsWrap {
        /**
         * Read from the `layout_ignoreInsets` attribute; when true, margins are never shifted for
         * insets.
         */
        public boolean ignoreInsets = false;
        public int spareX;
        public int spareY;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InsettableFrameLayout_Layout);
            ignoreInsets = a.getBoolean(R.styleable.InsettableFrameLayout_Layout_layout_ignoreInsets, false);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
