/*
 * LevelListDrawable that always reports zero padding and returns true, whatever padding its level
 * drawables have.
 */
package com.s22.launcher;

import android.graphics.Rect;
import android.graphics.drawable.LevelListDrawable;

public class PaddedLevelDrawable extends LevelListDrawable {

    public PaddedLevelDrawable() {
        super();
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(0,0,0,0);
        return true;
    }

}
