/*
 * Linear layout that carries the same hotword drawable state as HolographicImageView but applies
 * it to a child image view found by a resource id from its attributes. The child is looked up
 * lazily on the first onDraw. After that, each state change redraws it through HolographicHelper
 * and forwards this layout's state set to its StateListDrawable, so a state change on the row
 * updates the child's image.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.s22launcher.galaxy.launcher.R;

public class HolographicLinearLayout extends LinearLayout {
    public final HolographicHelper helper;
    public final boolean hotwordOn;
    public final int imageViewId;
    public ImageView imageView;
    public boolean hovering;
    public boolean pressed;

    public HolographicLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HolographicLinearLayout, defStyle, 0);
        // Index 0 holds the child's view id; it is -1 when the attribute is absent.
        this.imageViewId = a.getResourceId(0, -1);
        this.hotwordOn = a.getBoolean(1, false);
        a.recycle();
        // A ViewGroup skips onDraw by default when it has no background; enabling drawing is what
        // lets onDraw run and resolve the child.
        setWillNotDraw(false);
        this.helper = new HolographicHelper(context);
        setOnTouchListener(new PressStateTouchListener(this, 1));
        setOnFocusChangeListener(new FocusStateListener(this, 1));
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // The child is null until the first onDraw, so state changes before then leave its image
        // untouched.
        if (this.imageView != null) {
            this.helper.draw(this.imageView);
            Drawable d = this.imageView.getDrawable();
            if (d instanceof StateListDrawable) {
                StateListDrawable sld = (StateListDrawable) d;
                sld.setState(getDrawableState());
                sld.invalidateSelf();
            }
        }
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for the merged hotword state.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (this.hotwordOn) {
            mergeDrawableStates(state, new int[]{R.attr.stateHotwordOn});
        }
        return state;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.imageView == null) {
            this.imageView = (ImageView) findViewById(this.imageViewId);
        }
        this.helper.draw(this.imageView);
    }
}
