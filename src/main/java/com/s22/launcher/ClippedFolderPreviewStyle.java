/*
 * Draws a folder's preview as its first four items, each scaled into one quarter of a square
 * preview and clipped to a circle. computePreviewDrawingParams sets the sizes, offsets and clip
 * that computeItem and drawPreview read, so it must run before either draws. During
 * animateFirstItem, drawPreview draws only the animated item, not the grid. animateDropItem uses
 * the same cell layout to aim a dropped item's flight.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.ArrayList;

import preview.AnimationSource;

/**
 * The default folder preview (style 0): the first four items in a two-by-two grid, clipped to
 * the round preview area.
 */
public final class ClippedFolderPreviewStyle extends AnimationSource {
    private int iconSize;
    private int previewSize;
    private int offsetX;
    private int offsetY;
    private float itemScale;
    /**
     * The circle inscribed in the preview square; rebuilt only when the sizes change.
     */
    private final Path clipPath = new Path();
    /**
     * Reused by drawPreview and animateDropItem so that each frame does not allocate.
     */
    private FolderPreviewItem item;

    public ClippedFolderPreviewStyle(FolderIcon folderIcon) {
        super(folderIcon);
    }

    @Override
    public int getStyleId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void computePreviewDrawingParams(int iconSize, int totalSize) {
        FolderIcon folderIcon = (FolderIcon) host;
        int size = (int) (iconSize * FolderIcon.getScaleForInfo(folderIcon.getContext(), folderIcon.info));
        // Skips the work while the icon size, total width and scaled preview size all stay the
        // same.
        if (this.iconSize != iconSize || this.totalWidth != totalSize || previewSize != size) {
            this.iconSize = iconSize;
            this.totalWidth = totalSize;
            previewSize = size;
            // previewSize / 2 is integer division. For preview 100 and icon 100, 50 * 0.8 / 100
            // gives 0.4, so each icon fills 80% of its cell; max(1, …) avoids dividing by zero.
            itemScale = previewSize / 2 * 0.8f / Math.max(1, iconSize);
            // Centres the preview horizontally. A total of 160 and a preview of 100 give 30.
            offsetX = (totalSize - previewSize) / 2;
            offsetY = folderIcon.titleView.getPaddingTop();
            clipPath.reset();
            clipPath.addCircle(offsetX + previewSize / 2f, offsetY + previewSize / 2f, previewSize / 2f, Path.Direction.CW);
        }
    }

    public FolderPreviewItem computeItem(int index, FolderPreviewItem out) {
        int cell = previewSize / 2;
        // Centres the scaled icon in its cell. A 50 cell holding a 40 icon leaves 5 on each side.
        float inset = (cell - iconSize * itemScale) / 2f;
        // Index 0 to 3 maps to column index % 2 and row index / 2. Index 3 at offset 30 gives x =
        // 30 + 50 + 5 = 85.
        float x = offsetX + (index % 2) * cell + inset;
        float y = offsetY + (index / 2) * cell + inset;
        // Fills in the given item when there is one, so callers can reuse it.
        if (out == null) {
            return new FolderPreviewItem(x, y, itemScale, 0);
        }
        out.x = x;
        out.y = y;
        out.scale = itemScale;
        out.alpha = 0;
        return out;
    }

    private void drawItem(Canvas canvas, FolderPreviewItem item) {
        if (item.drawable == null) {
            return;
        }
        canvas.save();
        canvas.translate(item.x, item.y);
        canvas.scale(item.scale, item.scale);
        Rect bounds = item.drawable.copyBounds();
        // Draws at the icon size, then restores the drawable's own bounds, since the drawable
        // still belongs to the folder's item view.
        item.drawable.setBounds(0, 0, iconSize, iconSize);
        item.drawable.draw(canvas);
        item.drawable.setBounds(bounds);
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas) {
        FolderIcon folderIcon = (FolderIcon) host;
        // An empty folder is drawn only while an item animates into it.
        if (folderIcon.folder == null || (folderIcon.folder.getItemCount() == 0 && !animating)) {
            return;
        }
        ArrayList itemViews = folderIcon.folder.getItemViews();
        setPreviewDrawable(animating ? animParams.drawable : ((TextView) itemViews.get(0)).getCompoundDrawables()[1]);
        canvas.save();
        canvas.clipPath(clipPath);
        if (animating) {
            drawItem(canvas, animParams);
        } else {
            for (int i = 0; i < Math.min(itemViews.size(), 4); i++) {
                TextView textView = (TextView) itemViews.get(i);
                // Items in the folder icon's pending views are left out of the preview.
                if (!folderIcon.pendingViews.contains(textView.getTag())) {
                    item = computeItem(i, item);
                    item.drawable = textView.getCompoundDrawables()[1];
                    drawItem(canvas, item);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void animateFirstItem(Drawable drawable, int duration, AnimationEndListener endListener) {
        setPreviewDrawable(drawable);
        final FolderPreviewItem target = computeItem(0, null);
        // Starts at 1.5 times the grid scale at the first cell's position.
        animParams = new FolderPreviewItem(target.x, target.y, target.scale * 1.5f, 0);
        animParams.drawable = drawable;
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // Scale shrinks from 1.5 to 1.0 times the target, about the item's top-left corner.
            animParams.scale = target.scale * (1.5f - 0.5f * progress);
            ((FolderIcon) host).invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                animating = false;
                ((FolderIcon) host).invalidate();
            }
        });
        if (endListener != null) {
            // The caller's listener is added after the one above, so animating is already false
            // when it runs.
            animator.addListener(endListener);
        }
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void animateDropItem(DragLayer dragLayer, DragObjectInfo dragView, Rect from, Rect to,
            float scaleRelativeToDragLayer, int index, Runnable onCompleteRunnable) {
        // Items beyond the fourth aim at the last cell.
        item = computeItem(Math.min(3, index), item);
        int centerX = Math.round(scaleRelativeToDragLayer * (item.x + item.scale * iconSize / 2f));
        int centerY = Math.round(scaleRelativeToDragLayer * (item.y + item.scale * iconSize / 2f));
        // Moves the target rectangle so the drag view's centre lands on the cell's centre.
        to.offset(centerX - dragView.getMeasuredWidth() / 2, centerY - dragView.getMeasuredHeight() / 2);
        float scale = item.scale * scaleRelativeToDragLayer;
        // Items landing in one of the four shown cells end at half alpha. Later ones fade to 0,
        // because the preview shows no cell for them.
        dragLayer.animateView(dragView, from, to, index < 4 ? 0.5f : 0.0f, scale, scale, 400,
                new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), onCompleteRunnable, 0, null);
    }
}
