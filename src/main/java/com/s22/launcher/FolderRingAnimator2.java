/*
 * Draws a folder icon's preview as a 2×2 grid of up to four item icons over a ring background, and
 * animates items into that grid. The host is always treated as a FolderIcon.
 * computePreviewDrawingParams must run first: it caches the scaled cell and preview sizes and the
 * drawing offsets. computeItemPosition turns an item index into a position and scale, and
 * drawPreview, animateFirstItem and animateDropItem all use it. drawItem paints one icon at such a
 * position; while opening, only openItem is drawn.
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
import android.view.animation.Interpolator;
import android.widget.TextView;

import app.prefs.PrefHelper;
import preview.AnimationSource;
import settings.IconConfig;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

public final class FolderRingAnimator2 extends AnimationSource 
{
    /**
     * Reused across calls so drawing does not allocate an item per icon.
     */
    public FolderPreviewItem previewItem;
    /**
     * Its drawable is set by animateFirstItem and drawn alone while opening is true.
     */
    public FolderPreviewItem openItem = new FolderPreviewItem(0f, 0f, 0f, 0);

    /**
     * Side length each icon's bounds are set to before the per-item scale: cell width × scale ×
     * 0.78.
     */
    public int cellSize;
    public int previewSize;

    public boolean opening;

    public float scale;

    public float iconScale;

    public int lastHeight;

    public int offsetX;

    public int offsetY;

	/**
	 * Shared filter that turns on anti-aliasing and bitmap filtering for every drawItem call.
	 */
	public static final PaintFlagsDrawFilter antiAliasFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
    public FolderRingAnimator2(Object host) 
	{
        super(host);
    }

    @Override
    public int getStyleId() {
        return 2;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.portal_ring_inner_holo;
    }

	@Override
    public void computePreviewDrawingParams(int cellWidth, int cellHeight) 
	{
		FolderIcon folderIcon = (FolderIcon) host;
		scale = FolderIcon.getScaleForInfo(folderIcon.getContext(), folderIcon.info);
        iconScale = PrefHelper.getIconScale(folderIcon.getContext());
		
        // For example, cellWidth 200 and scale 1 give previewScale 0.78 and totalSize 156.
        float previewScale = scale * 0.78f;
        int totalSize = (int) (cellWidth * previewScale);
        // Sizes and offsets are recomputed only when the scaled cell size or the cell height
        // changes.
        if (cellSize != totalSize || lastHeight != cellHeight) 
		{
            cellSize = totalSize;
            lastHeight = cellHeight;
            previewSize = (int) ((FolderPreviewMetrics.sIconSize - FolderPreviewMetrics.sPadding * 2) * previewScale);
			// Centres the preview within the cell height; for example, height 200 and previewSize
			// 120 give 40.
			offsetX = (cellHeight - previewSize) / 2;
            int paddingOffset = (int) (FolderPreviewMetrics.sPadding * previewScale);
            offsetY = paddingOffset + 3;
			// The small-preview layout moves right by 2 and one pixel further down.
			if (!IconConfig.sLargePreview) {
                offsetX += 2;
                offsetY = paddingOffset + 4;
            }
        }
    }

    /**
     * cellFraction is previewSize / (2 × cellSize), so each grid step is half the preview. With
     * previewSize 120 and cellSize 156 the step is 60, and index 3 lands at x 60, y 60 plus top
     * padding. y is then lifted by (0.8 - scale × iconScale) × padding. Indices 4 and up are
     * centred.
     */
    public final FolderPreviewItem computeItemPosition(int index, FolderPreviewItem delegate) 
	{		
        float cellFraction = 1.0f * previewSize / (2 * cellSize);
		FolderIcon folderIcon = (FolderIcon) host;
		float x;
		float y;
		if (index < 4) 
		{
			x = index % 2 * cellFraction * cellSize;
			y = (index / 2) * cellFraction * cellSize + folderIcon.titleView.getPaddingTop();
			y -= (0.8f - scale * 1.0f * iconScale)
					* FolderPreviewMetrics.sPadding;
		} 
		else 
		{
			x = ((previewSize - cellFraction * cellSize) / 2.0f);
			y = ((previewSize - cellFraction * cellSize) / 2.0f) + (folderIcon.titleView.getPaddingTop() / 2);
		}
		// The per-icon scale; the small-preview layout shrinks it to 93%.
		final float thickness = (IconConfig.sLargePreview)
				? cellFraction
				: cellFraction * 0.93f;
		// Updates delegate in place when given, otherwise creates a new item.
		if (delegate == null) 
		{
			delegate = new FolderPreviewItem(x, y, thickness, 255);
		} 
		else 
		{
			delegate.x = x;
			delegate.y = y;
			delegate.scale = thickness;
			delegate.alpha = 255;
		}
		return delegate;
    }

	@Override
    public void drawPreview(Canvas canvas) 
	{
        FolderIcon folderIcon = (FolderIcon) this.host;
		// Nothing is drawn while the folder is in its open state, without a folder, or with an
		// empty folder unless opening.
		if (folderIcon.info.isOpenState)
			return;
		if (folderIcon.folder == null)
			return;
        final int N = folderIcon.folder.getItemCount();
		if (N == 0 && !opening)
			return;
        ArrayList items = folderIcon.folder.getItems();

        if (opening) {
            setPreviewDrawable(openItem.drawable);
        } else {
            // Items are expected to be TextViews; the top compound drawable of the first one
            // becomes the preview drawable.
            setPreviewDrawable(((TextView) items.get(0)).getCompoundDrawables()[1]);
        }

        if (opening) {
            drawItem(canvas, openItem);
        } else {
            // At most four icons are drawn, in slots 0 to 3.
            final int n = Math.min(items.size(), 4);

            for (int i = 0; i < n; i++) {
                Drawable drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                previewItem = computeItemPosition(i, previewItem);
                previewItem.drawable = drawable;
                drawItem(canvas, previewItem);
            }
        }
    }

    public final void drawItem(Canvas canvas, FolderPreviewItem curItem) 
	{
        canvas.save();
        // Translates to the slot plus the cached offsets, then scales, so the drawn icon measures
        // cellSize × scale.
        canvas.translate(curItem.x + offsetX, curItem.y + offsetY);
        canvas.scale(curItem.scale, curItem.scale);
        Drawable d = curItem.drawable;
        canvas.setDrawFilter(antiAliasFilter);
		Rect mTmpOldBounds = new Rect();
        if (d != null) 
		{
            mTmpOldBounds.set(d.getBounds());
            d.setBounds(0, 0, cellSize, cellSize);
            d.setFilterBitmap(true);
            d.draw(canvas);
            d.clearColorFilter();
            d.setFilterBitmap(false);
            // Restores the drawable's earlier bounds after drawing.
            d.setBounds(mTmpOldBounds);
        }
        canvas.restore();
    }

    @Override
    public void animateFirstItem(Drawable d, int duration,
            final AnimationEndListener animEndAction) 
	{
		setPreviewDrawable(d);

        // Target position of slot 0, given to the animation updater.
        FolderPreviewItem tmp = computeItemPosition(0, null);

        int nonPaddingHeight = d.getIntrinsicHeight();
        // The start position centres the drawable's intrinsic size in the preview.
        int offset = (previewSize - nonPaddingHeight) / 2;
		
        float sX = (previewSize - d.getIntrinsicWidth()) / 2;
        float sY = offset + ((FolderIcon) host).titleView.getPaddingTop() / 2;

        openItem.drawable = d;

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1.0f);
        va.addUpdateListener(new FolderIconAnimUpdater(this, sX, tmp, sY, 1));

        va.addListener(new AnimatorEndCallback(6, this, animEndAction));
        va.setDuration(duration);
        va.start();
    }

    @Override
    public void animateDropItem(DragLayer dragLayer, DragObjectInfo dragView,
            Rect from, Rect to, float finalScale, int index, Runnable onComplete) 
	{
        int[] pos = new int[2];
        previewItem = computeItemPosition(index, previewItem);
        previewItem.x += offsetX;
        previewItem.y += offsetY;
        // Centre of the slot including offsets, then scaled by finalScale.
        pos[0] = Math.round(previewItem.x + previewItem.scale * cellSize / 2);
        pos[1] = Math.round(previewItem.y + previewItem.scale * cellSize / 2);

        float finalScale2 = previewItem.scale;

        // Until drawing parameters are computed, the target falls back to the destination's centre
        // x, y 100 and scale 0.4.
        if (cellSize == 0) {
            pos[0] = to.centerX();
            pos[1] = 100;
            finalScale2 = 0.4f;
        }

        pos[0] = Math.round(pos[0] * finalScale);
        pos[1] = Math.round(pos[1] * finalScale);
        // Moves the destination so the drag view's centre lands on pos; pos (80, 90) with a
        // 100×100 view moves it by (30, 40).
        to.offset(pos[0] - dragView.getMeasuredWidth() / 2, pos[1] - dragView.getMeasuredHeight() / 2);

        finalScale2 *= finalScale;

        final Interpolator motionInterpolator = new DecelerateInterpolator(2);

        Interpolator alphaInterpolator = new AccelerateInterpolator(2);
        int duration = 400;

        // Runs a 400 ms move with decelerating motion and accelerating alpha, ending at the slot's
        // scale times finalScale.
        dragLayer.animateView(dragView, from, to, 0.5f,
                finalScale2, finalScale2, duration, motionInterpolator,
                alphaInterpolator, onComplete, 0, null);
    }

}
