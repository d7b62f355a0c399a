/*
 * Image view that can carry an extra hotword flag, read from layout attributes, in its drawable
 * state. It pushes that state into a StateListDrawable on every state change and lets a
 * HolographicHelper finish drawing after the normal image draw.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.s22launcher.galaxy.launcher.R;

public class HolographicImageView extends ImageView {
    public final HolographicHelper helper;
    public boolean hovering;
    public final boolean hotwordOn;
    public boolean pressed;

    public HolographicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.helper = new HolographicHelper(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HolographicLinearLayout, defStyle, 0);
        // Index 1 of the HolographicLinearLayout styleable, default false; the flag is final and
        // fixed at inflation, so the extra state never toggles later.
        this.hotwordOn = a.getBoolean(1, false);
        a.recycle();
        setOnTouchListener(new PressStateTouchListener(this, 0));
        setOnFocusChangeListener(new FocusStateListener(this, 0));
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = getDrawable();
        if (d instanceof StateListDrawable) {
            StateListDrawable sld = (StateListDrawable) d;
            // Copies this view's current state set into the state-list drawable so it picks the
            // matching image, then invalidates it so it redraws.
            sld.setState(getDrawableState());
            sld.invalidateSelf();
        }
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to append stateHotwordOn.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (this.hotwordOn) {
            mergeDrawableStates(state, new int[]{R.attr.stateHotwordOn});
        }
        return state;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.helper.draw(this);
    }
}
