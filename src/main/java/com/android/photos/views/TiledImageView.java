package com.android.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import render.CropState;

/**
 * Draws the crop state's image: the image point (centerX, centerY) at the view centre, zoomed by
 * scale and turned by rotation. The state is changed under lock d.
 */
public class TiledImageView extends View {
    public final Object d = new Object();
    public final CropState e = new CropState();

    public TiledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes a new state to draw. */
    public void a(CropState state) {
        // TODO(part A)
        invalidate();
    }
}
