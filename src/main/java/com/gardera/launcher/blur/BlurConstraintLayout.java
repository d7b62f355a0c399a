package com.gardera.launcher.blur;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The panel layout the drawer's search view extends; its subclass inflates its children and sets
 * its own background.
 */
public class BlurConstraintLayout extends ConstraintLayout {

    /**
     * This is the constructor inflation calls; a subclass adds its children after it returns.
     */
    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
