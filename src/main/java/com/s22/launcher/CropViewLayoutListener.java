/*
 * Runs CropView.alignCrop once, after a global layout pass of the view it was built with.
 */
package com.s22.launcher;

import android.view.ViewTreeObserver;

public final class CropViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CropView mCropView;

    public CropViewLayoutListener(CropView cropView) {
        this.mCropView = cropView;
    }

    @Override
    public final void onGlobalLayout() {
    	CropView cropView = this.mCropView;

    	cropView.alignCrop();
    	// Unregistering here makes the listener one-shot; if it stayed, every later layout would
    	// realign the crop.
    	cropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
