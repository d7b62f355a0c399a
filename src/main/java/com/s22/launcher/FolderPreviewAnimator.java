/*
 * Lays out and draws up to three icon previews inside a folder icon, and animates dropped items
 * into those slots. computePreviewDrawingParams derives and caches every size and offset from the
 * icon size and the space available. computePreviewItem turns a slot index into a position, scale
 * and darkening alpha from those cached values, and drawPreviewItem paints one item with that
 * transform. drawPreview draws the side slots first and the centre slot last, so the centre icon
 * sits on top. The mutable item in mCurrentItem is reused across calls, so
 * computePreviewDrawingParams has to run before anything that positions items.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import preview.AnimationSource;
import app.prefs.PrefHelper;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

public final class FolderPreviewAnimator extends AnimationSource {

    /**
     * Adds Paint flags 3, which is anti-alias (1) plus bitmap filtering (2), and clears none, so
     * scaled preview icons draw smoothly.
     */
    public static final PaintFlagsDrawFilter sDrawFilter = new PaintFlagsDrawFilter(0, 3);
    /**
     * Drawn on its own while mUseDragIcon is set; animateFirstItem gives it the dropped drawable.
     */
    public FolderPreviewItem mDragItem;
    public float mDensity;
    public float mFolderScale;
    /**
     * computePreviewItem overwrites this shared item on each call, so it holds only the slot
     * computed last.
     */
    public FolderPreviewItem mCurrentItem;
    public float mSpread;
    public int mLastHeight;
    public boolean mUseDragIcon;
    /**
     * About 80% of mContainerSize after mScaleRatio is applied; mSpread is 24% of it and sets how
     * far the side icons sit from the centre.
     */
    public int mInnerSize;
    /**
     * mOffsetX centres the preview box across the view's width, and mOffsetY pushes it down past
     * the scaled top padding.
     */
    public int mOffsetY;
    public int mOffsetX;
    public float mScaleRatio;
    public int mContainerSize;
    public int mScaledSize;
    public Rect mTempRect;


    /**
     * Computes the target slot's centre, scales it into drag layer coordinates, and then animates
     * the view there, shrinking it to the slot's scale.
     */
    @Override
    public final void animateDropItem(DragLayer dragLayer, DragObjectInfo view, Rect from, Rect toRect, float scale, int index, Runnable onCompleteRunnable) {

        int[] toPos = new int[2];
        FolderPreviewItem item = this.computePreviewItem(index, this.mCurrentItem);
        this.mCurrentItem = item;
        // The compound assignment also writes the offsets into the shared item; the next
        // computePreviewItem call overwrites them.
        float inX = item.x += this.mOffsetX;
        float inY = item.y += this.mOffsetY;
        // Half of the icon's size at this slot's scale; adding it moves toPos from the slot's
        // corner to its centre.
        float inScale = item.scale * this.mScaledSize / 2.0f;
        toPos[0] = Math.round(inX + inScale);
        toPos[1] = Math.round(inScale + inY);
        float scaleRel = this.mCurrentItem.scale;
        // Example: a centre at (60, 40) with a scale of 1.5 becomes (90, 60).
        toPos[0] = Math.round(toPos[0] * scale);
        toPos[1] = Math.round(toPos[1] * scale);
        // Shifts toRect so that the view's centre, not its corner, lands on toPos.
        toRect.offset(toPos[0] - view.getMeasuredWidth() / 2, toPos[1] - view.getMeasuredHeight() / 2);
        float finalScale = scaleRel * scale;
        // Indexes below 3 pass 0.5 here and later ones pass 0; both scales equal the slot scale
        // times the drop scale, over 400 ms.
        dragLayer.animateView(view, from, toRect, index < 3 ? 0.5f : 0.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), onCompleteRunnable, 0, null);
    }

    /**
     * Sets the dragged drawable as the preview and hands it to mDragItem, then runs a 0-to-1
     * animator whose updater moves it from the centred start point into slot 0.
     */
    @Override
    public final void animateFirstItem(Drawable dragDrawable, int animTime, AnimationEndListener listener) {

        this.setPreviewDrawable(dragDrawable);
        FolderPreviewItem item = this.computePreviewItem(0, null);
        // Both quantities are ints, so the division truncates before x is widened to float.
        final float x = (this.mContainerSize - dragDrawable.getIntrinsicWidth()) / 2;
        final int y = (this.mContainerSize - dragDrawable.getIntrinsicHeight()) / 2;
        final FolderIcon folderIcon = (FolderIcon) this.host;
        // The starting y, moved down by half of the title's top padding.
        final float skipTitleHeight = folderIcon.titleView.getPaddingTop() / 2 + y;

        FolderPreviewItem previewItem = this.mDragItem;
        previewItem.drawable = dragDrawable;
        
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);
        alphaAnim.addUpdateListener(new FolderIconAnimUpdater(this, x, item, skipTitleHeight, 0));

        // On end, reports to the caller's listener through a callback made with code 5.
        alphaAnim.addListener(new AnimatorEndCallback(5, this, listener));
        alphaAnim.setDuration(animTime);
        alphaAnim.start();

    }

    /**
     * Example: if iconSize is 100 and the folder scale is 1, the scale is 0.78 and mScaledSize is
     * 78. With a metrics icon size of 120 and padding of 10, the container is 78 and mScaleRatio
     * is 62/78, so mInnerSize is 62 and mSpread is about 14.9.
     */
    @Override
    public final void computePreviewDrawingParams(int iconSize, int availableSize) {
        final FolderIcon folderIcon = (FolderIcon) this.host;
        float newSize = FolderIcon.getScaleForInfo(folderIcon.getContext(), folderIcon.info);
        this.mFolderScale = newSize;
        this.mDensity = PrefHelper.getIconScale(folderIcon.getContext());

        final float scale = this.mFolderScale * 0.78f;
        int newSize2 = (int) (iconSize * scale);
        // The derived sizes are recomputed only when the scaled icon size or the available height
        // changes, while the folder scale and density are refreshed on every call.
        if (this.mScaledSize != newSize2 || this.mLastHeight != availableSize) {
            this.mScaledSize = newSize2;
            this.mLastHeight = availableSize;
            final int dirtySize = FolderPreviewMetrics.sIconSize;
            final int dirtyPadding = FolderPreviewMetrics.sPadding;
            final int localSize = (dirtySize - dirtyPadding * 2);
            int newContainerSize = (int) (localSize * scale);
            this.mContainerSize = newContainerSize;
            // The int cast truncates 80% of the container before dividing, so mInnerSize comes out
            // near that truncated value.
            this.mScaleRatio = (int) (newContainerSize * 0.8f) * 1.0f / newSize2;
            this.mInnerSize = (int) (newSize2 * this.mScaleRatio);
            this.mSpread = this.mInnerSize * 0.24f;
            this.mOffsetX = (availableSize - newContainerSize) / 2;
            this.mOffsetY = (int) (dirtyPadding * scale);
        }

    }

    /**
     * Draws nothing for a hidden folder or a missing folder, or for an empty folder unless a drag
     * icon is set.
     */
    @Override
    public final void drawPreview(Canvas canvas) {

        final FolderIcon folderIcon = (FolderIcon) this.host;
        if (!folderIcon.info.hidden && folderIcon.folder != null && (folderIcon.folder.getItemCount() != 0 || this.mUseDragIcon)) {
            final ArrayList views = folderIcon.folder.getItemViews();
            if (this.mUseDragIcon) {
                this.setPreviewDrawable(this.mDragItem.drawable);
            } else {
                final TextView firstChild = (TextView) views.get(0);
                // Index 1 of getCompoundDrawables is the top drawable, which is the icon above a
                // launcher label.
                this.setPreviewDrawable(firstChild.getCompoundDrawables()[1]);
            }

            if (!this.mUseDragIcon) {
                int min = Math.min(views.size(), 3);
                // With three views, l is 1, so slot 1 is drawn, then slot 2, then slot 0. With two
                // views, slot 1 and then slot 0 are drawn; with one view, only slot 0.
                int l = (min - 1) / 2;

                for (int i = 1; i <= l; i++) {

                    final Drawable dragDrawable = ((TextView) views.get(i)).getCompoundDrawables()[1];
                    final FolderPreviewItem item = this.computePreviewItem(i, this.mCurrentItem);
                    this.mCurrentItem = item;
                    item.drawable = dragDrawable;
                    this.drawPreviewItem(canvas, item);
                }

                for (int j = min - 1; j > l; j--) {

                    final Drawable dragDrawable = ((TextView) views.get(j)).getCompoundDrawables()[1];
                    final FolderPreviewItem item = this.computePreviewItem(j, this.mCurrentItem);
                    this.mCurrentItem = item;
                    item.drawable = dragDrawable;
                    this.drawPreviewItem(canvas, item);
                }

                // Slot 0 maps to the centre position, and drawing it last keeps it above the side
                // icons.
                if (min > 0) {

                    final Drawable dragDrawable = ((TextView) views.get(0)).getCompoundDrawables()[1];
                    final FolderPreviewItem item = this.computePreviewItem(0, this.mCurrentItem);
                    this.mCurrentItem = item;
                    item.drawable = dragDrawable;
                    this.drawPreviewItem(canvas, item);
                }
            } else {
                this.drawPreviewItem(canvas, this.mDragItem);
            }
        }
    }

    @Override
    public final int getStyleId() {
        return 1;
    }

    @Override
    public final int getBackgroundResId() {
        return R.drawable.portal_ring_inner_holo;
    }

    /**
     * Maps index 0 to the centre, 1 to the left and 2 to the right, with 3 and above also mapped
     * to the centre. A side slot gets offsetRel ±1/3, scale 1 − 0.35/3 ≈ 0.883 and alpha (int)
     * 26.67 = 26, while the centre gets scale 1 and alpha 0.
     */
    public final FolderPreviewItem computePreviewItem(int index, FolderPreviewItem item) {
        if (index == 0) {
            index = 1;
        } else if (index <= 1) {
            --index;
        } else if (index >= 3) {
            index = 1;
        }

        float offsetRel = (index - 1) * 1.0f / 3.0f;
        float scale = 1.0f - Math.abs(offsetRel) * 0.35f;
        float outSize = this.mContainerSize / 2;
        float offsetOut = Math.abs(offsetRel) * this.mSpread;
        int nextInfo = this.mInnerSize;
        float innerW = nextInfo * scale;
        float offsetIn = (1.0f - scale) * nextInfo;
        FolderIcon folderIcon = (FolderIcon) this.host;
        // Centres the scaled icon vertically in the container, below the title's top padding, and
        // then shifts it by the padding weighted by 0.8 minus the folder scale times the icon
        // density.
        float hiddenY = (this.mContainerSize - innerW) / 2f + folderIcon.titleView.getPaddingTop();
        float y = hiddenY - (0.8f - this.mFolderScale * 1.0f * this.mDensity) * FolderPreviewMetrics.sPadding;
        float x;
        // A left icon ends offsetOut + offsetIn further left than a centred one, and a right
        // icon's right edge sits the same distance to the right, which mirrors the pair. nextInfo
        // / 2 is integer division.
        if (offsetRel < 0.0f) {
            float nextX = nextInfo / 2;
            x = outSize - (nextX + offsetOut + offsetIn);
        } else if (offsetRel > 0.0f) {
            x = nextInfo / 2 + offsetOut + offsetIn + outSize - innerW;
        } else {
            float off = nextInfo / 2;
            x = outSize - off;
        }
        final float j = this.mScaleRatio * scale;
        final int k = (int) (Math.abs(offsetRel) * 80.0f);
        // A new item is allocated only when none is passed in; otherwise the given one is updated
        // and returned.
        if (item == null) {
            return new FolderPreviewItem(x, y, j, k);
        }
        item.x = x;
        item.y = y;
        item.scale = j;
        item.alpha = k;
        return item;

    }

    /**
     * Translates by the item's position plus the box offsets, scales, and draws the drawable as an
     * mScaledSize square.
     */
    public final void drawPreviewItem(Canvas canvas, FolderPreviewItem item) {

        canvas.save();
        canvas.translate(item.x + this.mOffsetX, item.y + this.mOffsetY);
        final float scale = item.scale;
        canvas.scale(scale, scale);
        Drawable icon = item.drawable;
        canvas.setDrawFilter(sDrawFilter);
        if (icon != null) {
            Rect bounds = icon.getBounds();
            Rect temp = this.mTempRect;
            // The drawable is shared with the folder's item view, so its bounds, filter flag and
            // colour filter are saved or undone after drawing.
            temp.set(bounds);

            icon.setBounds(0, 0, this.mScaledSize, this.mScaledSize);
            icon.setFilterBitmap(true);
            // A black tint at the item's alpha over the icon's own pixels; 26 of 255 darkens the
            // side icons slightly and 0 leaves the centre unchanged.
            icon.setColorFilter(Color.argb(item.alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            icon.draw(canvas);
            icon.clearColorFilter();
            icon.setFilterBitmap(false);
            icon.setBounds(temp);
        }

        canvas.restore();
    }


    public FolderPreviewAnimator(Object host) {
        super(host);
    }
}
