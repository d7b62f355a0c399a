/*
 * Folder icon preview renderer that draws one fixed cover image instead of the folder's item
 * icons, and animates a dropped item into the folder. computePreviewDrawingParams caches sizes and
 * offsets from the icon size and folder metrics. computeItem turns a stack index into a position,
 * scale and tint alpha, and drawItem paints one item there. drawPreview refreshes the folder's
 * preview on each non-expanding draw. Every other method reads the cached fields, so
 * computePreviewDrawingParams must run before them.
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

public final class LegacyFolderPreviewDrawer extends AnimationSource
{
	public static final PaintFlagsDrawFilter DRAW_FILTER;
	/**
	 * While true, drawPreview draws only previewItem and skips the empty-folder check.
	 */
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

	public LegacyFolderPreviewDrawer(final Object o) {
		super(o);
	}

	public FolderPreviewItem computeItem(final int n, FolderPreviewItem currentItem) {
		// z = 1 - (2 - n) / 2, so n = 0, 1, 2, 3 give scale 1, 0.8, 0.6, 0.4 and tint alpha 0, 40,
		// 80, 120. drawPreview only ever asks for index 0, but a drop may ask for up to 3. A
		// non-null currentItem is overwritten in place.
		final float z = (1.0f - (2 - n) * 1.0f / 2.0f);
		final float itemScale = 1.0f - 0.4f * z;
		final float offset = this.ringOffset * z;
		final float scaledSize = this.innerSize * itemScale;
		// scaledSize plus the shrink term always equals innerSize, so only the z-weighted ring
		// offset moves items vertically.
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
		canvas.setDrawFilter(LegacyFolderPreviewDrawer.DRAW_FILTER);
		final Rect bounds = new Rect();
		if (drawable != null) {
			bounds.set(drawable.getBounds());
			// Bounds are set to an iconSize square just for this draw, then restored, so the
			// drawable keeps its own bounds for other users.
			drawable.setBounds(0, 0, this.iconSize, this.iconSize);
			drawable.setFilterBitmap(true);
			// White is painted over the icon's shape at the item's alpha; at alpha 0 the image
			// shows unchanged.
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
		// The drop targets spot min(3, n2). firstItem is shifted by the cached offsets here and
		// gets recomputed before drawPreview uses it again.
		firstItem = this.computeItem(Math.min(3, n2), firstItem);
		firstItem.x += (float)offsetX;
		firstItem.y += (float)offsetY;
		array[0] = Math.round(firstItem.x + firstItem.scale * iconSize / 2.0f);
		array[1] = Math.round(firstItem.y + firstItem.scale * iconSize / 2.0f);
		final float scale = firstItem.scale;
		array[0] = Math.round(n * array[0]);
		array[1] = Math.round(n * array[1]);
		rect2.offset(array[0] - dragObjectInfo.getMeasuredWidth() / 2, array[1] - dragObjectInfo.getMeasuredHeight() / 2);
		// Spots below 3 end at half alpha and spot 3 fades out completely; the scale is the item
		// scale times n, over 400 ms.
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
		ofFloat.addUpdateListener(new FolderIconAnimUpdater(this, x, item, y, 5));
		ofFloat.addListener(new AnimatorEndCallback(10, this, animationEndListener));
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
			// Example with cellSize 100 and a scaled icon of 48: (int)(50 * 0.5) = 25, and 1.045 *
			// 48 truncates to 50. So scale = 0.5, innerSize = 24 and ringOffset = 4.32.
			final int n3 = (int)(cellSize / 2 * 0.5f);
			final float size = n2;
			innerSize = (int)(size * (scale = n3 * 1.0f / (int)(1.045f * size)));
			final float inner = innerSize;
			ringOffset = 0.18f * inner;
			offsetX = (int)(((lastRows - cellSize) - inner * 0.35f) / 2.0f);
			offsetY = (int)((padding * 0.2f * scaleForInfo + appGridConfig.edgeOffset) * scaleForInfo);
			final float z = (1.0f - 1 * 1.0f / 2.0f);
			// With the example above, baseX = 0.2 * 24 + 0.5 * 4.32 * 34.5 = 4.8 + 74.52 = 79.32,
			// so the ring term dominates the horizontal position.
			baseX = ((1.0f - (1.0f - 0.4f * z)) * inner + (z * ringOffset * 34.5f));
		}
	}

	@Override
	public void drawPreview(final Canvas canvas) {
		final FolderIcon folderIcon = (FolderIcon)host;
		// Returns early for a hidden, missing or empty folder unless expanding, which keeps the
		// get(0) calls below in range.
		if (folderIcon.info.hidden || folderIcon.folder == null || (folderIcon.folder.getItemCount() == 0 && !expanding)) {
			return;
		}
		final ArrayList itemViews = folderIcon.folder.getItemViews();
		if (expanding) {
			setPreviewDrawable(previewItem.drawable);
		}
		else {
			// Re-runs the folder icon's preview update on every non-expanding draw, before the
			// first item view's drawable is read.
			folderIcon.updatePreview(folderIcon.info, false);
			setPreviewDrawable(((TextView)itemViews.get(0)).getCompoundDrawables()[1]);
		}
		if (expanding) {
			drawItem(canvas, previewItem);
		}
		else {
			// Only the first item is checked; a fixed cover drawable is drawn in its place
			final TextView textView = (TextView)itemViews.get(0);
			if (!folderIcon.pendingViews.contains(textView.getTag())) {
				firstItem = this.computeItem(0, firstItem);
				// The cover is drawn at spot 0, whose alpha is 0, so it appears without a white
				// wash.
				firstItem.drawable = folderIcon.getResources().getDrawable(R.drawable.folder_make_cover_tag);
				this.drawItem(canvas, firstItem);
			}
		}
	}

	@Override
	public int getBackgroundResId() {
		return R.drawable.portal_ring_inner_holo;
	}

	@Override
	public int getStyleId() {
		return -1;
	}

	static {
		// Sets paint flag bits 1 and 2 (anti-aliasing and bitmap filtering) without clearing any.
		DRAW_FILTER = new PaintFlagsDrawFilter(0, 3);
	}
}
