/*
 * Moves a folder preview item along a straight line, and by scale, from the values its transition
 * started at to the target slot, redrawing the folder icon at each animation frame.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;

/**
 * Moves a folder preview item from where its transition started to its new slot, then redraws
 * the folder icon.
 */
public final class IconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final IconTransition transition;
    public final FolderPreviewItem item;
    public final float toX;
    public final float toY;
    public final float toScale;
    public final FolderIcon folderIcon;

    public IconUpdateListener(IconTransition transition, FolderPreviewItem item, float toX, float toY,
            float toScale, FolderIcon folderIcon) {
        this.transition = transition;
        this.item = item;
        this.toX = toX;
        this.toY = toY;
        this.toScale = toScale;
        this.folderIcon = folderIcon;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values. Each property is interpolated linearly, so an x
        // going from 10 to 30 is 20 at progress 0.5.
        float progress = (float) animation.getAnimatedValue();
        item.x = transition.translateX + (toX - transition.translateX) * progress;
        item.y = transition.translateY + (toY - transition.translateY) * progress;
        item.scale = transition.scale + (toScale - transition.scale) * progress;
        // The preview is drawn from the item's fields, so it needs a redraw to show the new
        // position.
        folderIcon.invalidate();
    }
}
