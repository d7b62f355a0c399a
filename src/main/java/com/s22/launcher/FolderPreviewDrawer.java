/*
 * Draws a folder icon's preview as up to three overlapping item icons and animates a dropped item
 * into place. computePreviewDrawingParams caches sizes and offsets; computeItem turns a stack
 * index into a position, scale and tint alpha; drawItem paints one item; drawPreview walks the
 * item views from back to front. The other methods read the cached fields, so
 * computePreviewDrawingParams has to run first. firstItem is a single scratch item reused by both
 * drawing and the drop animation.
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

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

import preview.AnimationSource;

public final class FolderPreviewDrawer extends AnimationSource
{
	public static final PaintFlagsDrawFilter DRAW_FILTER;
	public boolean expanding;
	public float baseX;
	public int offsetX;
	public int offsetY;
	public float scale;
	public int iconSize;
	public int cellSize;
	public int innerSize;
	public int lastRows;
	public float ringOffset;
	public FolderPreviewItem previewItem;
	public FolderPreviewItem firstItem;

	public FolderPreviewDrawer(final Object o) {
		super(o);
	}

	/**
	 * Index n gives z = 1 - (2 - n) / 2. For n = 0, 1, 2, 3 that yields z 0, 0.5, 1, 1.5, scale 1,
	 * 0.8, 0.6, 0.4 and alpha 0, 40, 80, 120, so later items are smaller, higher and whiter.
	 * Passing currentItem updates it in place instead of allocating.
	 */
	public FolderPreviewItem computeItem(final int n, FolderPreviewItem currentItem) {
		final float z = (1.0f - (2 - n) * 1.0f / 2.0f);
		final float itemScale = 1.0f - 0.4f * z;
		final float offset = this.ringOffset * z;
		final float scaledSize = this.innerSize * itemScale;
		// The scaled size and the shrink term add up to innerSize, so y works out to cellSize -
		// innerSize - ringOffset * z + the title's top padding.
		final float y = this.cellSize - (offset + scaledSize + (1.0f - itemScale) * this.innerSize) + ((FolderIcon)host).titleView.getPaddingTop();
		final float x = this.baseX + (this.innerSize - scaledSize) / 2.0f;
		final float scale = this.scale * itemScale;
		final int alpha = (int)(z * 80.0f);
		if (currentItem == null) {
			return new FolderPreviewItem(x, y, scale, alpha);
		}
		currentItem.x = x;
		currentItem.y = y;
		currentItem.scale = scale;
		currentItem.alpha = alpha;
		return currentItem;
	}

	public void drawItem(final Canvas canvas, final FolderPreviewItem previewItem) {
		canvas.save();
		final float x = previewItem.x;
		final int offsetX = this.offsetX;
		final float y = previewItem.y;
		final int offsetY = this.offsetY;
		canvas.translate(x + offsetX, y + offsetY);
		canvas.scale(previewItem.scale, previewItem.scale);
		final Drawable drawable = previewItem.drawable;
		canvas.setDrawFilter(FolderPreviewDrawer.DRAW_FILTER);
		final Rect bounds = new Rect();
		if (drawable != null) {
			bounds.set(drawable.getBounds());
			// Bounds become an iconSize square for this draw only and are then restored, because
			// the drawable is the same object the item's TextView shows.
			drawable.setBounds(0, 0, this.iconSize, this.iconSize);
			drawable.setFilterBitmap(true);
			// SRC_ATOP keeps the icon's shape and paints white over it at the item's alpha, so
			// index 0 (alpha 0) appears untinted.
			drawable.setColorFilter(Color.argb(previewItem.alpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
			drawable.draw(canvas);
			drawable.clearColorFilter();
			drawable.setFilterBitmap(false);
			drawable.setBounds(bounds);
		}
		canvas.restore();
	}

	@Override
	public void animateDropItem(final DragLayer layer, final DragObjectInfo dragObjectInfo, final Rect rect, final Rect rect2, final float n, final int n2, final Runnable runnable) {
		final int[] array = new int[2];
		// The target spot is min(3, n2). The cached offsets are then added into firstItem, which
		// drawPreview recomputes before reusing it.
		firstItem = this.computeItem(Math.min(3, n2), firstItem);
		firstItem.x += (float)offsetX;
		firstItem.y += (float)offsetY;
		array[0] = Math.round(firstItem.x + firstItem.scale * iconSize / 2.0f);
		array[1] = Math.round(firstItem.y + firstItem.scale * iconSize / 2.0f);
		final float scale = firstItem.scale;
		array[0] = Math.round(n * array[0]);
		array[1] = Math.round(n * array[1]);
		rect2.offset(array[0] - dragObjectInfo.getMeasuredWidth() / 2, array[1] - dragObjectInfo.getMeasuredHeight() / 2);
		// A drop onto spots 0–2 ends at half alpha and a drop onto spot 3 fades out fully; both
		// axes scale by the item scale times n over 400 ms.
		layer.animateView(dragObjectInfo, rect, rect2, (n2 < 3) ? 0.5f : 0.0f, scale * n, scale * n, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), runnable, 0, null);
	}

	@Override
	public void animateFirstItem(final Drawable drawable, final int n, final AnimationEndListener animationEndListener) {
		setPreviewDrawable(drawable);
		final FolderPreviewItem item = computeItem(0, null);
		final float x = (cellSize - drawable.getIntrinsicWidth()) / 2;
		final float y = (cellSize - drawable.getIntrinsicHeight()) / 2 + ((FolderIcon)host).titleView.getPaddingTop();
		previewItem.drawable = drawable;
		final ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
		ofFloat.addUpdateListener(new FolderIconAnimUpdater(this, x, item, y, 4));
		ofFloat.addListener(new AnimatorEndCallback(9, this, animationEndListener));
		ofFloat.setDuration((long)n);
		ofFloat.start();
	}

	@Override
	public void computePreviewDrawingParams(final int n, final int lastRows) {
		final FolderIcon folderIcon = (FolderIcon)host;
		final float scaleForInfo = FolderIcon.getScaleForInfo(folderIcon.getContext(), folderIcon.info);
		final int n2 = (int)(n * scaleForInfo);
		if (iconSize != n2 || this.lastRows != lastRows) {
			final AppGridConfig appGridConfig = AppContextHolder.getInstance(folderIcon.getContext()).profileManager.profile;
			iconSize = n2;
			this.lastRows = lastRows;
			final int padding = FolderPreviewMetrics.sPadding;
			cellSize = (int)((FolderPreviewMetrics.sIconSize - padding * 2) * scaleForInfo);
			// Example with cellSize 100 and a scaled icon of 48: 100 / 2 * 1.7 = 85, and 1.045 *
			// 48 truncates to 50. That gives scale 1.7, innerSize (int) 81.6 = 81 and ringOffset
			// 14.58. Note that cellSize / 2 is integer division.
			final int n3 = (int)(cellSize / 2 * 1.7f);
			final float size = n2;
			innerSize = (int)(size * (scale = n3 * 1.0f / (int)(1.045f * size)));
			final float inner = innerSize;
			ringOffset = 0.18f * inner;
			offsetX = (int)(((lastRows - cellSize) - inner * 0.35f) / 2.0f);
			offsetY = (int)((padding * 1.7f * scaleForInfo + appGridConfig.edgeOffset) * scaleForInfo);
			final float z = (1.0f - 1 * 1.0f / 2.0f);
			// z is the index-1 value 0.5, so baseX = 0.2 * innerSize + 0.5 * ringOffset; with the
			// example above that is 16.2 + 7.29 = 23.49.
			baseX = ((1.0f - (1.0f - 0.4f * z)) * inner + (z * ringOffset));
		}
	}

	@Override
	public void drawPreview(final Canvas canvas) {
		final FolderIcon folderIcon = (FolderIcon)host;
		// Skips a hidden folder, a missing folder, or an empty one unless expanding; this check
		// also guards the get(0) below.
		if (folderIcon.info.hidden || folderIcon.folder == null || (folderIcon.folder.getItemCount() == 0 && !expanding)) {
			return;
		}
		final ArrayList itemViews = folderIcon.folder.getItemViews();
		if (expanding) {
			setPreviewDrawable(previewItem.drawable);
		}
		else {
			setPreviewDrawable(((TextView)itemViews.get(0)).getCompoundDrawables()[1]);
		}
		if (expanding) {
			drawItem(canvas, previewItem);
		}
		else {
			// Counts down to index 0 so the largest, untinted first item is painted last and ends
			// up on top.
			for (int n = Math.min(itemViews.size(), 3) - 1; n >= 0; --n) {
				final TextView textView = (TextView)itemViews.get(n);
				if (!folderIcon.pendingViews.contains(textView.getTag())) {
					firstItem = this.computeItem(n, firstItem);
					firstItem.drawable = textView.getCompoundDrawables()[1];
					this.drawItem(canvas, firstItem);
				}
			}
		}
	}

	@Override
	public int getBackgroundResId() {
		return R.drawable.portal_ring_inner_holo;
	}

	@Override
	public int getStyleId() {
		return 5;
	}

	static {
		// Sets paint flag bits 1 and 2 (anti-aliasing and bitmap filtering) without clearing any.
		DRAW_FILTER = new PaintFlagsDrawFilter(0, 3);
	}
}
