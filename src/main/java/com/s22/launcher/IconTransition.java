/*
 * Builds an animation that moves a folder preview item from the slot at (fromY, fromX) to the one
 * at (y, x), and does nothing unless the folder's preview style is a FolderPreviewRenderer. The
 * start slot's scale and offsets are kept in the public fields, the end slot's go to the update
 * listener, and an optional end callback is attached; the constructor does not start the animator.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;

import preview.AnimationSource;

public final class IconTransition
{
	public float scale;
	public float translateX;
	public float translateY;
	public ValueAnimator animator;

	public IconTransition(FolderIcon folderIcon, FolderPreviewItem lastItem, int y,
			int x, int fromY, int fromX, int duration,
			 AnimatorEndCallback callBack)
	{
		AnimationSource renderer = folderIcon.previewStyle;
		if ( !( renderer instanceof FolderPreviewRenderer ) ) {
			return;
		}
		FolderPreviewRenderer mainRender = ( FolderPreviewRenderer ) renderer;
		FolderPreviewItem lastItem2 = mainRender.lastItem;
		lastItem2.order = lastItem.order;
		FolderPreviewItem fromTrans = mainRender.computeItemPosition(fromY,
				fromX, lastItem2);
		scale = fromTrans.scale;
		translateX = fromTrans.x;
		translateY = fromTrans.y;
		FolderPreviewItem transTarget = mainRender.computeItemPosition(y, x,
				mainRender.lastItem);
		float toScale = transTarget.scale;
		float toTrX = transTarget.x;
		float toTrY = transTarget.y;
		animator = AnimatorFactory.createValueAnimator(0.0F, 1.0F);
		animator.addUpdateListener( new IconUpdateListener(this, lastItem, toTrX,
				toTrY, toScale, folderIcon) );
		animator.setDuration(duration);
		if ( callBack != null ) {
			animator.addListener( new AnimatorEndCallback(2, mainRender,
					callBack) );
		}
	}
}
