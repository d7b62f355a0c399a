/*
 * Draws a folder icon's preview: up to four of the folder's item icons, scaled and placed around
 * the center of a round background. computePreviewDrawingParams sizes the background from
 * preferences whenever the grid size changes and derives itemSize, radius and itemScale.
 * refreshItems then syncs the items list with the folder's item views, and updateItemPosition,
 * computeIconOffsets and getScaleForCount place each entry. drawPreview paints the background, the
 * items from back to front and, with hardware layers, a fading mask, while animateFirstItem and
 * animateDropItem animate items into slots using the same placement math.
 */
package com.s22.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import app.loadingicon.FastBitmapDrawable;
import app.prefs.PrefHelper;

import java.util.ArrayList;

public final class FolderPreviewRenderer extends preview.AnimationSource {
    /**
     * Preview entries in slot order, at most four after refreshItems; index 0 is drawn last, so it
     * sits on top.
     */
    public ArrayList items;
    /**
     * Entry reused by animateDropItem; it is null until the first drop, when computeItemPosition
     * allocates it.
     */
    public FolderPreviewItem lastItem;

    public float itemSize;
    public boolean isRtl;
    /**
     * Set to gridWidth: the unscaled icon size that getScaleForCount shrinks.
     */
    public float iconSize;
    public Paint paint;
    /**
     * The first item drawable seen by refreshItems, or a blank bitmap fallback; while non-null,
     * drawPreview passes it to setPreviewDrawable on every draw.
     */
    public Drawable placeholderIcon;
    public Rect tempBounds;
    public float[] tempPositions;
    public float radius;
    public boolean hasPreview;
    public int gridWidth;
    public int gridHeight;
    /**
     * itemSize divided by iconSize, so the per-count scales become relative to the background.
     */
    public float itemScale;

    @Override
    public final void animateDropItem(DragLayer dragLayer, DragObjectInfo dragObjectInfo, Rect childRect, Rect rect2, float scaleRelativeToDragLayer, int index, Runnable runnable) {
        // The target is slot index out of index + 1 items, as if the dropped icon were the newest,
        // then it is shifted by the background's left and top so it is relative to the folder
        // icon.
        int[] center = new int[2];
        FolderPreviewItem computeItemPosition = computeItemPosition(index, index + 1, lastItem);
        lastItem = computeItemPosition;
        float oldX = computeItemPosition.x;
        FolderIcon folderIcon = (FolderIcon) host;
        computeItemPosition.x = oldX + folderIcon.scaleAnimator.getLeft();
        lastItem.y += (float) folderIcon.scaleAnimator.getTop();
        // The center is the item's corner plus half its scaled size, scaled into drag-layer units.
        // For example, scale 0.36 and gridWidth 120 give a half size of 21.6, so a corner at (30,
        // 20) rounds to (52, 42), and with a drag-layer scale of 1.5 it becomes (78, 63).
        float halfSize = (lastItem.scale * gridWidth) / 2.0f;
        center[0] = Math.round(lastItem.x + halfSize);
        center[1] = Math.round(halfSize + lastItem.y);
        center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
        center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
        float finalScale = lastItem.scale * scaleRelativeToDragLayer;
        rect2.offset(center[0] - (dragObjectInfo.getMeasuredWidth() / 2), center[1] - (dragObjectInfo.getMeasuredHeight() / 2));
        // Slots 0 to 3 are the ones drawn in the preview and pass 0.5 to animateView, later slots
        // pass 0; both scales equal the item's scale times the drag-layer scale.
        boolean visibleInPreview = index < 4;
        dragLayer.animateView(dragObjectInfo, childRect, rect2, visibleInPreview ? 0.5f : 0.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), runnable, 0, null);
    }

    @Override
    public final void animateFirstItem(Drawable drawable, int duration, AnimationEndListener endListener) {
        // With items already present, the transition runs between positions 0 and 2 with both
        // scale arguments at -1; on an empty preview the positions are -1 and the scales run from
        // 0 to 2.
        int from, to, fromScale, toScale;
        ArrayList items = this.items;

        if (items.size() > 0) {
            from = 0;
            to = 2;
            fromScale = -1;
            toScale = -1;
        } else {
            from = -1;
            to = -1;
            fromScale = 0;
            toScale = 2;
        }

        // Slot 0 is recomputed for the folder's current item count, reusing the existing first
        // entry if there is one and appending a new entry otherwise.
        FolderPreviewItem previewItem = updateItemPosition(0, items.size() > 0 ? (FolderPreviewItem) items.get(0) : null);
        if (!items.contains(previewItem)) {
            items.add(previewItem);
        }

        previewItem.drawable = drawable;
        // The transition is stored on the entry, which keeps refreshItems from starting a second
        // one for it.
        IconTransition animator = new IconTransition((FolderIcon) host, previewItem, from, to, fromScale, toScale, duration, new AnimatorEndCallback(4, this, endListener));
        previewItem.animation = animator;
        animator.animator.start();
    }

    @Override
    public final int getBackgroundResId() {
        return 0;
    }

    @Override
    public final int getStyleId() {
        return 6;
    }

    @Override
    public final void computePreviewDrawingParams(int w, int h) {
        // Everything below runs only when the size changes, so repeated calls with the same w and
        // h do no work.
        if (this.gridWidth != w || this.gridHeight != h) {
            FolderIcon folderIcon = (FolderIcon) host;
            AppGridConfig appGridConfig = AppContextHolder.getInstance(folderIcon.getContext()).profileManager.profile;
            this.gridWidth = w;
            this.gridHeight = h;
            folderIcon.titleView.getPaddingTop();
            FolderIconBackground folderIconBackground = folderIcon.scaleAnimator;
            DisplayMetrics displayMetrics = folderIcon.getResources().getDisplayMetrics();
            int availableHeight = this.gridHeight;
            int paddingTop = folderIcon.titleView.getPaddingTop();
            folderIconBackground.hostView = folderIcon;
            FolderIcon ownerIcon = folderIconBackground.folderIcon;
            // Container -100 uses the desktop icon scale, -101 the dock size, and any other
            // container the drawer scale.
            float desktopIconScale = ownerIcon.info.container == -100
                    ? PrefHelper.getDesktopIconScale(ownerIcon.getContext())
                    : (ownerIcon.info.container == -101
                            ? PrefHelper.getDockIconSize(ownerIcon.getContext())
                            : PrefHelper.getDrawerIconScale(ownerIcon.getContext()));
            // For example, dock size 1.0 × iconSizePx 100 × scale 0.9 truncates to 90, and minus
            // 10 gives a diameter of 80.
            folderIconBackground.diameter = ((int) (PrefHelper.getDockIconSize(ownerIcon.getContext())
                    * appGridConfig.iconSizePx * desktopIconScale)) - 10;
            folderIconBackground.shadowRadius = (int) displayMetrics.density;
            // centerX centers the diameter within gridHeight, and centerY sits 5 px below the
            // title's top padding.
            folderIconBackground.centerX = (availableHeight - folderIconBackground.diameter) / 2;
            folderIconBackground.centerY = paddingTop + 5;
            folderIconBackground.updateClipPath();

            w = folderIcon.scaleAnimator.diameter;
            h = this.gridWidth;
            boolean rtl = folderIcon.getResources().getConfiguration().getLayoutDirection() == 1;
            this.itemSize = w;
            // For example, itemSize 80 and gridWidth 120 give a radius of 53.2 and an itemScale of
            // about 0.667.
            this.radius = (this.itemSize * 1.33f) / 2.0f;
            this.iconSize = h;
            this.isRtl = rtl;
            this.itemScale = this.itemSize / (this.iconSize * 1.0f);
            refreshItems(false);
        }
    }

    @Override
    public final void drawPreview(Canvas canvas) {
        Drawable drawable;
        if (this.placeholderIcon != null) {
            setPreviewDrawable(this.placeholderIcon);
        }

        FolderIcon folderIcon = (FolderIcon) host;
        FolderIconBackground folderIconBackground = folderIcon.scaleAnimator;
        boolean drawFrame = true;
        // A background attached to a cell layout skips the frame here and the border at the end.
        if (folderIconBackground.cellLayout != null) {
            drawFrame = false;
        }
        Paint paint = this.paint;
        if (drawFrame) {
            folderIconBackground.drawBackground(canvas, paint);
        }

        if (folderIcon.folder != null) {
            int i = 0, saveCount = canvas.save();
            FolderIconBackground background;

            // With items present, or before the preview is built, drawing is confined either to an
            // offscreen layer (hardware layers on a hardware canvas, masked at the end) or to the
            // background's clip path, and the origin then moves by (centerX, centerY).
            if (folderIcon.folder.getItemCount() != 0 || !this.hasPreview) {
                if (LauncherFlags.useHardwareLayers && canvas.isHardwareAccelerated()) {
                    saveCount = canvas.saveLayer(0.0f, 0.0f, folderIcon.getWidth(), folderIcon.getHeight(), null, 31);
                } else {
                    saveCount = canvas.save();
                    background = folderIcon.scaleAnimator;
                    canvas.translate(background.getLeft(), background.getTop());
                    canvas.clipPath(background.clipPath);
                    canvas.translate(-background.getLeft(), -background.getTop());
                }
                background = folderIcon.scaleAnimator;
                canvas.translate(background.centerX, background.centerY);
                i = this.items.size() - 1;
            }

            // Without a built preview, the items are refreshed during drawing and the loop starts
            // again from the new last entry.
            if (!this.hasPreview) {
                refreshItems(false);
                i = this.items.size() - 1;
            }

            while (i >= 0) {
                FolderPreviewItem previewItem = (FolderPreviewItem) this.items.get(i);

                canvas.save();
                canvas.translate(previewItem.x, previewItem.y);
                canvas.scale(previewItem.scale, previewItem.scale);

                drawable = previewItem.drawable;
                if (drawable != null) {
                    Rect bounds = drawable.getBounds();
                    Rect rect = this.tempBounds;
                    rect.set(bounds);
                    // Drawables are shared with the folder's item views, so their bounds become a
                    // gridWidth square only for this draw and are restored right after.
                    drawable.setBounds(0, 0, this.gridWidth, this.gridWidth);

                    if (drawable instanceof FastBitmapDrawable) {
                        FastBitmapDrawable iconDrawable = (FastBitmapDrawable) drawable;
                        drawable.draw(canvas);
                    } else {
                        // Icons that are not FastBitmapDrawable get a white SRC_ATOP tint whose
                        // alpha is the item's alpha × 255 (0.5 gives 127), and the filter is
                        // cleared after drawing.
                        drawable.setColorFilter(Color.argb((int) (previewItem.alpha * 255.0F), 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                        drawable.draw(canvas);
                        drawable.clearColorFilter();
                    }
                    drawable.setBounds(rect);
                    canvas.restore();
                }
                i--;
            }


            // The mask clears the layer through a fade gradient scaled to the background radius;
            // the translation subtracts centerX and centerY because the canvas is still shifted by
            // them.
            if (LauncherFlags.useHardwareLayers && canvas.isHardwareAccelerated()) {
                FolderIconBackground maskBackground = folderIcon.scaleAnimator;
                Paint maskPaint = maskBackground.paint;
                maskPaint.setColor(-16777216);
                maskPaint.setXfermode(maskBackground.clearMode);
                float minSize = maskBackground.getRadius();
                Matrix matrix = maskBackground.gradientMatrix;
                matrix.setScale(minSize, minSize);
                matrix.postTranslate(maskBackground.getLeft() + minSize - maskBackground.centerX,
                        maskBackground.getTop() + minSize - maskBackground.centerY);
                Shader shader = maskBackground.fadeGradient;
                shader.setLocalMatrix(matrix);
                maskPaint.setShader(shader);
                canvas.drawPaint(maskPaint);
                maskPaint.setXfermode(null);
                maskPaint.setShader(null);
            }
            canvas.restoreToCount(saveCount);

            FolderIconBackground borderBackground = folderIcon.scaleAnimator;
            if (borderBackground.cellLayout == null) {
                borderBackground.drawBorder(canvas, paint);
            }
        }
    }

    /**
     * Index -1 centers the item's drawable at natural size with scale 1 and needs a non-null item.
     * Slots 4 and up are stacked at the center, and slots 0 to 3 use computeIconOffsets, both at
     * the scale for count. For index 0 and up, a null item yields a new entry, otherwise the given
     * one is updated and its alpha is reset to 0.
     */
    public final FolderPreviewItem computeItemPosition(int index, int count, FolderPreviewItem previewItem) {
        if (index == -1) {
            float tx = (this.itemSize - previewItem.drawable.getIntrinsicWidth()) / 2.0F;
            float ty = (this.itemSize - previewItem.drawable.getIntrinsicHeight()) / 2.0F;
            previewItem.x = tx;
            previewItem.y = ty;
            previewItem.scale = 1.0F;
            return previewItem;
        }
        float scale = getScaleForCount(count);
        float x, y;

        if (index >= 4) {
            // For example, itemSize 80, scale 0.32 and iconSize 120 give 40 − 19.2 = 20.8 for both
            // x and y.
            float center = this.itemSize / 2.0F;
            x = (center - scale * this.iconSize / 2.0F);
            y = x;
        } else {
            float[] pos = this.tempPositions;
            computeIconOffsets(pos, index, count);
            x = pos[0];
            y = pos[1];
        }

        if (previewItem == null) {
            return new FolderPreviewItem(x, y, scale, 0);
        }
        previewItem.x = x;
        previewItem.y = y;
        previewItem.scale = scale;
        previewItem.alpha = 0;
        return previewItem;
    }

    /**
     * Same placement as computeItemPosition for index 0 and up, but the count always comes from
     * the folder's current item count.
     */
    public final FolderPreviewItem updateItemPosition(int index, FolderPreviewItem previewItem) {
        FolderIcon icon = (FolderIcon) this.host;
        int total = icon.folder.getItemCount();
        FolderPreviewItem item;

        float cellScale = getScaleForCount(total);
        float x, y;
        if (index >= 4) {
            float center = this.itemSize / 2.0F;
            x = (center - cellScale * this.iconSize / 2.0F);
            y = x;
        } else {
            float[] pts = this.tempPositions;
            computeIconOffsets(pts, index, total);
            x = pts[0];
            y = pts[1];
        }

        if (previewItem == null) {
            item = new FolderPreviewItem(x, y, cellScale, 0);
        } else {
            item = previewItem;
        }
        item.x = x;
        item.y = y;
        item.scale = cellScale;
        item.alpha = 0;
        return item;
    }

    public final void computeIconOffsets(float[] output, int index, int count) {
        // Count is clamped to 2..4, so zero or one item is laid out as two, and five or more as
        // four.
        count = Math.max(Math.min(count, 4), 2);
        double baseOffset = 0.0;
        double angle;
        int direction;
        switch (count) {
            default: {
                angle = 0.0;
                direction = 0;
                break;
            }
            // The three- and four-item cases start from π plus a quarter or sixth step and walk
            // clockwise (direction -1).
            case 4: {
                angle = 0.7853981633974483;
                baseOffset = 3.141592653589793;
                direction = -1;
                break;
            }
            case 3: {
                angle = 0.5235987755982988;
                baseOffset = 3.141592653589793;
                direction = -1;
                break;
            }
            // With two items, left-to-right layouts put the first item at π (left) and RTL layouts
            // at 0 (right), each stepping by π.
            case 2: {
                if (this.isRtl) {
                    direction = 1;
                } else {
                    direction = 1;
                }
                angle = 0.0;
                baseOffset = this.isRtl ? 0.0 : 3.141592653589793;
            }
        }
        double directionFactor = direction;
        double startAngle = angle * directionFactor + baseOffset;
        // The circle grows with the count: a factor of 1.0 for two, 1.075 for three and 1.15 for
        // four, times radius.
        float diameter = ((count - 2) * 0.15F / 2.0F + 1.0F) * this.radius;
        double itemAngle = 6.283185307179586 / count * index * directionFactor + startAngle;
        float halfIcon = getScaleForCount(count) * this.iconSize / 2.0F;
        double distance = diameter;
        // Offsets are taken from the background center minus half the scaled icon, with y negated
        // because screen y grows downward. For four items the angles are 3π/4, π/4, −π/4 and
        // −3π/4, which are top-left, top-right, bottom-right and bottom-left.
        output[0] = this.itemSize / 2.0f + (float) (Math.cos(itemAngle) * distance / 2.0) - halfIcon;
        output[1] = this.itemSize / 2.0f + (float) (Math.sin(itemAngle) * -diameter / 2.0) - halfIcon;
        // For four items, slots 2 and 3 have x mirrored by adding π, which swaps the bottom pair
        // into a top-left, top-right, bottom-left, bottom-right reading order.
        if (count == 4) {
            count = 0;
            if (index == 2 || index == 3) {
                count = 1;
            }
            if (count != 0) {
                output[0] = this.itemSize / 2.0f + (float) (Math.cos(itemAngle + 3.141592653589793) * distance / 2.0) - halfIcon;
            }
        }
    }

    /**
     * Two or fewer items use 0.58, three use 0.53 and four or more use 0.48, times itemScale; for
     * example, four items with itemScale 0.667 give about 0.32.
     */
    public final float getScaleForCount(int i) {
        float scale;
        if (i <= 2) {
            scale = 0.58F;
        } else {
            if (i == 3) {
                scale = 0.53F;
            } else {
                scale = 0.48F;
            }
        }
        return scale * itemScale;
    }

    /**
     * Syncs items with the first four item views: extra entries are dropped from the end, missing
     * ones are appended, and each entry takes its view's top compound drawable. Unless
     * skipPositioning is set, each entry is repositioned and the first drawable becomes
     * placeholderIcon if none is set.
     */
    public final void refreshItems(boolean skipPositioning) {
        FolderIcon folderIcon = (FolderIcon) host;
        ArrayList<TextView> textViews = folderIcon.folder.getItemViews();
        // For example, seven views and three entries give a count of 4, so one entry is appended
        // while oldSize stays 3 for the transitions.
        int count = Math.min(textViews.size(), 4);
        ArrayList<FolderPreviewItem> previewItems = this.items;
        int oldSize = previewItems.size();

        // Remove extra items
        while (count < previewItems.size()) {
            previewItems.remove(previewItems.size() - 1);
        }

        // Add missing items
        FolderPreviewItem item;
        while (count > previewItems.size()) {
            item = new FolderPreviewItem(0.0f, 0.0f, 0.0f, 0);
            previewItems.add(item);
        }

        // Update items
        for (int i = 0; i < previewItems.size(); i++) {
            item = previewItems.get(i);
            TextView textView = textViews.get(i);
            item.drawable = textView.getCompoundDrawables()[1];
            if (!skipPositioning) {
                updateItemPosition(i, item);

                // Set placeholder icon if necessary
                if (placeholderIcon == null)
                    placeholderIcon = item.drawable;
            }

            // A transition is built on each pass but started only for entries with no animation
            // yet, so older entries keep their original one.
            IconTransition transition = new IconTransition(folderIcon, item, i, oldSize, i, count, 400, null);
            if (item.animation == null) {
                item.animation = transition;
                transition.animator.start();
            }
        }

        try {
            // When no drawable was taken (no items, or positioning skipped), a blank RGB_565
            // bitmap of cellSize × cellHeight stands in and the icon is redrawn; an exception here
            // leaves placeholderIcon null.
            if (placeholderIcon == null) {
                AppContextHolder appContextHolder = AppContextHolder.getInstance(folderIcon.getContext());
                if (appContextHolder != null && appContextHolder.profileManager.profile != null) {
                    AppGridConfig appGridConfig = appContextHolder.profileManager.profile;
                    placeholderIcon = new FastBitmapDrawable(
                            Bitmap.createBitmap(appGridConfig.cellSize, appGridConfig.cellHeight,
                                    Bitmap.Config.RGB_565),
                            0, false);
                    folderIcon.invalidate();
                }
            }
        } catch (Exception e) {
        }
    }

    public FolderPreviewRenderer(Object host) {
        super(host);
    }
}
