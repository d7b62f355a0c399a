/*
 * Image view that clears its image when it is detached from the window. Each new image, set
 * directly or by that clearing, goes through the overridden setImageDrawable, which hands the
 * drawable to a static helper that walks a layer drawable's layers recursively.
 */
package com.s22.launcher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
    
    public RecyclingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
    }
    
    
    /**
     * Walks through the layers of a {@link LayerDrawable} recursively.
     */
    public static void recycleDrawable(final Drawable drawable) {
        // Only layer drawables are descended into; any other drawable, including null, makes the
        // call return without doing anything.
        if (drawable instanceof LayerDrawable) {
            final LayerDrawable layer = (LayerDrawable) drawable;
            for (int i = 0, z = layer.getNumberOfLayers(); i < z; i++) {
                recycleDrawable(layer.getDrawable(i));
            }
        }
    }
    
    
    /**
     * Clears the image drawable when the view has been detached from the window.
     */
    @Override
    public final void onDetachedFromWindow() {
        setImageDrawable(null);
        
        super.onDetachedFromWindow();
    }
    
    
    @Override
    public final void setImageDrawable(final Drawable drawable) {
        getDrawable();
        
        super.setImageDrawable(drawable);
        
        recycleDrawable(drawable);
    }
    
}
