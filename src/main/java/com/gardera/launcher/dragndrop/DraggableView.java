package com.gardera.launcher.dragndrop;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.gardera.launcher.DragViewInfo;

/**
 * A home-screen view that can be picked up and dragged: an icon or a folder.
 */
public interface DraggableView {
    DragViewInfo prepareDrawDragView();

    void getSourceVisualDragBounds(Rect bounds);

    void getWorkspaceVisualDragBounds(Rect bounds);

    ObjectAnimator createTextAlphaAnimator(boolean fadeIn);

    boolean shouldTextBeVisible();

    boolean canShowView();

    String getTitle();

    Drawable getIcon();

    float getScaleToResize();
}
