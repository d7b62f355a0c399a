/*
 * Draws a folder icon's preview as scaled-down item icons laid out three per row over two rows,
 * and animates an item appearing in or dropping into that preview. computePreviewDrawingParams
 * caches innerSize, ringWidth, offsetX and offsetY, and computeRingPosition and drawRingItem read
 * these values. This means the params call must run first, because all of them start at zero.
 * computeRingPosition fills a reusable FolderPreviewItem with a position and scale for an index.
 * drawRingItem paints a FolderPreviewItem at that position plus the cached offsets. drawPreview
 * draws the single targetRing when expanded, and otherwise draws up to six item icons.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import app.prefs.PrefHelper;
import preview.AnimationSource;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

public class FolderRingAnimator extends AnimationSource {
    /**
     * Clears no paint flags and sets anti-aliasing and bitmap filtering for scaled icon drawing.
     */
    public static final PaintFlagsDrawFilter FILTER = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public int innerSize;
    public int ringWidth;
    public int lastSpan;

    public int offsetX;
    public int offsetY;

    /**
     * Reused for each drawn or dropped item to avoid allocating one per call.
     */
    public FolderPreviewItem currentRing;
    /**
     * Holds the single item drawn while expanded. It must be set before animateFirstItem runs,
     * because that method writes into it without creating it.
     */
    public FolderPreviewItem targetRing;

    public float scale;
    public float density;
    public boolean expanded;

    public FolderRingAnimator(final Object a2) {
        super(a2);
    }

    @Override
    public int getStyleId() {
        return 3;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.portal_ring_inner_holo;
    }

    @Override
    public void computePreviewDrawingParams(int width, int height) {
        FolderIcon b = (FolderIcon) this.host;
        this.density = FolderIcon.getScaleForInfo(b.getContext(), b.info);

        this.scale = PrefHelper.getIconScale(b.getContext());
        int innerSize = (int) ((float) width * density);
        // Sizes and offsets are recomputed only when the computed inner size or the height
        // changes.
        if (this.innerSize != innerSize || this.lastSpan != height) {
            this.innerSize = innerSize;
            this.lastSpan = height;
            this.ringWidth = (int) ((FolderPreviewMetrics.sIconSize - FolderPreviewMetrics.sPadding * 2) * density);
            AppGridConfig config = AppContextHolder.getInstance(b.getContext()).profileManager.profile;
            // Centers the ring horizontally in the height passed in. For example, a height of 200
            // and a ringWidth of 150 give an offsetX of 25.
            this.offsetX = (this.lastSpan - this.ringWidth) / 2;
            this.offsetY = (int) ((FolderPreviewMetrics.sPadding + config.edgeOffset) * this.density);
        }
    }

    @Override
    public void animateFirstItem(final Drawable drawable, final int n, final AnimationEndListener animationEndListener) {
        this.setPreviewDrawable(drawable);
        final FolderPreviewItem startRing = this.computeRingPosition(0, null);
        // Integer division happens before the conversion to float. For example, ringWidth 150 and
        // icon width 97 give 26, not 26.5.
        final float n2 = (this.ringWidth - drawable.getIntrinsicWidth()) / 2;
        final int n3 = (this.ringWidth - drawable.getIntrinsicHeight()) / 2;
        final int titlePadding = ((FolderIcon) this.host).titleView.getPaddingTop();
        this.targetRing.drawable = drawable;

        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new FolderIconAnimUpdater(this,
                n2,
                startRing,
                titlePadding / 2 + n3,
                2));
        animator.addListener(new AnimatorEndCallback(7, this, animationEndListener));
        animator.setDuration(n);
        animator.start();
    }

    @Override
    public void animateDropItem(final DragLayer dragLayer, final DragObjectInfo dragView, final Rect rect, final Rect rect2, final float scale, final int sourceIndex,
            final Runnable runnable) {
        final int[] array = new int[2];
        final FolderPreviewItem computeRingPosition = this.computeRingPosition(sourceIndex, this.currentRing);
        this.currentRing = computeRingPosition;
        // The cached offsets are added into currentRing itself, so afterwards it holds absolute
        // coordinates instead of the values computeRingPosition returned.
        final float offsetX = computeRingPosition.x + this.offsetX;
        computeRingPosition.x = offsetX;
        final float offsetY = computeRingPosition.y + this.offsetY;
        computeRingPosition.y = offsetY;
        // Adding half of the scaled icon size moves the target point to the icon's center. For
        // example, x 35 plus 0.425 × 100 / 2 gives 56.25, which rounds to 56.
        final float half = computeRingPosition.scale * this.innerSize / 2.0f;
        array[0] = Math.round(offsetX + half);
        array[1] = Math.round(half + offsetY);
        final float n3 = this.currentRing.scale;
        array[0] = Math.round(array[0] * scale);
        array[1] = Math.round(array[1] * scale);
        // Shifts rect2 so the drag view's center lands on that point after the drag layer's scale
        // is applied.
        rect2.offset(array[0] - dragView.getMeasuredWidth() / 2, array[1] - dragView.getMeasuredHeight() / 2);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0f);
        dragLayer.animateView(dragView, rect, rect2, 0.5f, n3 * scale, n3 * scale, 400, decelerateInterpolator, new AccelerateInterpolator(2.0f), runnable, 0, null);
    }

    @Override
    public void drawPreview(final Canvas canvas) {
        FolderIcon icon = (FolderIcon) this.host;
        if (!icon.info.hidden) {
            final Folder folder = icon.folder;
            // Nothing is drawn for an empty folder unless it is expanded.
            if (folder != null && (folder.getItemCount() != 0 || this.expanded)) {
                final ArrayList<TextView> itemViews = folder.getItemViews();
                if (this.expanded) {
                    this.setPreviewDrawable(this.targetRing.drawable);
                } else {
                    // Index 1 of getCompoundDrawables is the top drawable, which item views use as
                    // their icon.
                    this.setPreviewDrawable(itemViews.get(0).getCompoundDrawables()[1]);
                }
                if (this.expanded) {
                    this.drawRingItem(canvas, this.targetRing);
                } else {
                    for (int min = Math.min(itemViews.size(), 6), i = 0; i < min; ++i) {
                        final Drawable drawable = itemViews.get(i).getCompoundDrawables()[1];
                        this.currentRing = this.computeRingPosition(i, this.currentRing);
                        this.currentRing.drawable = drawable;
                        this.drawRingItem(canvas, this.currentRing);
                    }
                }
            }
        }
    }

    public FolderPreviewItem computeRingPosition(int index, FolderPreviewItem ringItem) {
        final int ringWidth = this.ringWidth;
        int innerSize = this.innerSize;
        // This scale makes three icons span 85% of ringWidth. For example, ringWidth 150 and
        // innerSize 100 give 0.425, and three 42.5px icons fill 127.5px.
        float n2 = ringWidth * 0.85f / (innerSize * 3);
        FolderIcon icon = (FolderIcon) this.host;
        float x;
        float y;
        // Indices 0 to 5 fill a three-column grid with rows index/3. Any higher index is centered
        // on both axes.
        if (index < 6) {
            final int I = index % 3;
            x = FolderPreviewMetrics.sPadding * scale * density + innerSize * n2 * I;
            y = innerSize * n2 * (index / 3 + 1) + icon.titleView.getPaddingTop()
                    - FolderPreviewMetrics.sPadding / 2.0f * scale / density;
        }
        else {
            x = ((ringWidth - n2 * innerSize) / 2.0f);
            final float centered = ((ringWidth - n2 * innerSize) / 2.0f);
            y = icon.titleView.getPaddingTop() / 2 + centered;
        }
        // Reuses the passed item when one is given, and always resets its alpha to fully opaque.
        if (ringItem == null) {
            ringItem = new FolderPreviewItem(x, y, n2, 255);
        } else {
            ringItem.x = x;
            ringItem.y = y;
            ringItem.scale = n2;
            ringItem.alpha = 255;
        }
        return ringItem;
    }

    public void drawRingItem(final Canvas canvas, final FolderPreviewItem ringItem) {
        // save and restore keep the translate and scale from leaking into later drawing on the
        // same canvas.
        canvas.save();
        canvas.translate(ringItem.x + this.offsetX, ringItem.y + this.offsetY);
        canvas.scale(ringItem.scale, ringItem.scale);
        final Drawable drawable = ringItem.drawable;
        canvas.setDrawFilter(FolderRingAnimator.FILTER);
        if (drawable != null) {
            // The drawable is bounded to a full innerSize square and then shrunk by the canvas
            // scale. Bitmap filtering is switched on only for this draw.
            drawable.setBounds(0, 0, this.innerSize, this.innerSize);
            drawable.setFilterBitmap(true);
            drawable.draw(canvas);
            drawable.clearColorFilter();
            drawable.setFilterBitmap(false);
        }
        canvas.restore();
    }
}
