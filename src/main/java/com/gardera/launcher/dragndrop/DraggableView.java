package com.gardera.launcher.dragndrop;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.shortcut.key.ResourceHandle;

/**
 * A home-screen view that can be picked up and dragged: an icon or a folder.
 */
public interface DraggableView {
    /**
     * The caller closes the returned handle once the drag image is drawn.
     */
    ResourceHandle prepareDrawDragView();

    /**
     * Fills the given rect in place rather than returning one.
     */
    void getSourceVisualDragBounds(Rect bounds);

    void getWorkspaceVisualDragBounds(Rect bounds);

    ObjectAnimator createTextAlphaAnimator(boolean fadeIn);

    boolean shouldTextBeVisible();

    boolean canShowView();

    String getTitle();

    Drawable getIcon();

    float getScaleToResize();

    void setTextVisibility(boolean visible);

    void setIconVisible(boolean visible);

    void setForceHideDot(boolean forceHideDot);

    void stopBounce();
}
