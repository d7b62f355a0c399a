package com.s22.launcher;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The first-run hint laid over the launcher; it takes focus once shown and is hidden when its
 * dismiss animation ends.
 */
public class Cling extends FrameLayout {

    /** The show or dismiss animation running on the hint, null when none runs. */
    public Animator animation;
    public boolean animating;

    public Cling(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so it is needed for the hint to be
     * declared in XML.
     */
    public Cling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
