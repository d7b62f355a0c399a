/*
 * Hosts a view while it is dragged: the constructor takes dragView out of its parent, remembering
 * its index and layout params, and re-adds it here at a fixed dragWidth by dragHeight with the
 * given scale. setDragPosition moves the whole container by translation and, once clipPath is set,
 * feeds the movement delta into two springs. draw then paints a background, a spring-shifted
 * foreground and a shadow over the children. replaceWithPicture swaps dragView for a recorded
 * snapshot and can return it to its old parent. fadeInIcon cross-fades a new drawable in over the
 * hosted dragView.
 */
package com.s22.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragViewLib;
import com.gardera.launcher.anime.Interpolators;
import com.gardera.launcher.util.LauncherAnimUtils;
import com.gardera.launcher.util.RunnableList;

public final class DragObjectInfo extends FrameLayout implements DragViewLib {

	public final Launcher launcher;

	public final DragLayer dragLayer;

	public final View dragView;

	public final int dragWidth, dragHeight;

	/**
	 * Runs from 0 to 1 over 150 ms; its ScaleAnimatorListener gets the base scale and the ratio
	 * (dragWidth + touchDouble) / dragWidth.
	 */
	public final ValueAnimator positionAnimator;

	/**
	 * Subtracted from the touch point in setDragPosition, so the point (offsetX, offsetY) inside
	 * this view stays under the finger.
	 */
	public final int offsetX, offsetY;

	public final float dragScale;

	public final int blurSize;

	/**
	 * dragView's child index in parentGroup; -1 means dragView had no ViewGroup parent or was
	 * already handed back by replaceWithPicture.
	 */
	public int originalIndex = -1;

	/**
	 * When non-null, setDragPosition moves the springs and draw paints the three drawables;
	 * neither method checks those drawables or springs for null, so they must be set before
	 * clipPath.
	 */
	public Path clipPath;
	/**
	 * Previous position passed to setDragPosition; it is 0 before the first call, which keeps the
	 * springs still on that call.
	 */
	public int lastTouchX, lastTouchY;

	public final RunnableList endCallbacks = new RunnableList();
	public final int[] tmpLocation = new int[2];

	/**
	 * Captured before dragView is re-added here, so replaceWithPicture can give dragView its old
	 * params back.
	 */
	public final ViewGroup.LayoutParams originalLayoutParams;

	public ViewGroup parentGroup;

	public Drawable shadowDrawable;
	public Drawable backgroundDrawable;
	public Drawable foregroundDrawable;
	public SpringScaleHolder horizontalSpring, verticalSpring;
	public boolean hasDrawn = false;
	public Point touchPoint = null;
	public Rect boundsRect = null;
	public boolean animatingDrop;

	/**
	 * For example dragWidth 100 and touchDouble 20 give the scale listener a ratio of 1.2.
	 */
	public DragObjectInfo(Launcher launcher, View dragView, int dragWidth, int dragHeight, int offsetX, int offsetY, float scale, float dragScale, float touchDouble) {
		super(launcher);
		this.launcher = launcher;
		dragLayer = launcher.dragLayer;
		this.dragView = dragView;
		this.dragWidth = dragWidth;
		this.dragHeight = dragHeight;

		this.originalLayoutParams = dragView.getLayoutParams();

		if (dragView.getParent() instanceof ViewGroup) {
			parentGroup = ((ViewGroup) dragView.getParent());
			originalIndex = parentGroup.indexOfChild(dragView);
			parentGroup.removeView(dragView);
		}

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dragWidth, dragHeight);
		addView(dragView, lp);

		float fwidth = (float)dragWidth;

		setScaleX(scale);
		setScaleY(scale);

		positionAnimator = ValueAnimator.ofFloat(0f, 1f);
		positionAnimator.setDuration(150);
		positionAnimator.addUpdateListener(new ScaleAnimatorListener(this, scale, (fwidth + touchDouble) / fwidth));

		boundsRect  = new Rect(0, 0, dragWidth, dragHeight);

		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.dragScale = dragScale;
		// Measured at once so the view has its size before it is attached; onMeasure forces the
		// same exact sizes later.
		measure(MeasureSpec.makeMeasureSpec(dragWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dragHeight, MeasureSpec.EXACTLY));

		blurSize = getResources().getDimensionPixelSize(R.dimen.blur_size_medium_outline);

		float dragElevation = getResources().getDimension(R.dimen.drag_elevation);
		// featureL gates the elevation here and the outline copying in replaceWithPicture.
		if (LauncherFlags.featureL) {
			setElevation(dragElevation);
		}
		setWillNotDraw(false);
	}

	public final void fadeInIcon(Drawable overlayView, int duration) {
		// Does nothing once dragView is no longer hosted here, for example after replaceWithPicture. The new
		// image goes in at index 0, behind dragView, and fades in while dragView fades out.
		if (dragView.getParent() != this) return;

		Context context = getContext();

		ImageView counterImage = new ImageView(context);
		counterImage.setImageDrawable(overlayView);

		int widthSpec = MeasureSpec.makeMeasureSpec(dragWidth, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(dragHeight, MeasureSpec.EXACTLY);
		counterImage.measure(widthSpec, heightSpec);
		counterImage.layout(0, 0, dragWidth, dragHeight);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dragWidth, dragHeight);
		addViewInLayout(counterImage, 0, lp);

		AnimatorSet anim = new AnimatorSet();
		anim.play(ObjectAnimator.ofFloat(counterImage, View.ALPHA, 0f, 1f));
		anim.play(ObjectAnimator.ofFloat(dragView, LauncherAnimUtils.VIEW_ALPHA, 0f));
		anim.setDuration(duration).setInterpolator(Interpolators.decelerate15);
		anim.start();
	}

	// Replaces the dragged view with a recorded snapshot of it
	public final void replaceWithPicture(boolean addBackToParent) {
		// Returns when dragView was never taken from a ViewGroup or was already handed back, so
		// the swap runs at most once.
		if (dragView == null || parentGroup == null || originalIndex < 0) return;

		Picture picture = new Picture();

		int width = dragWidth;
		int height = dragHeight;

		// Recorded at drag size, so the snapshot shows dragView as it looks at the moment of the
		// call.
		dragView.draw(picture.beginRecording(width, height));
		picture.endRecording();

		View pictureView = new View(launcher);
		pictureView.setBackgroundDrawable(new PictureDrawable(picture));
		pictureView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// Laid out by hand in dragView's bounds because the addViewInLayout call below asks not to
		// trigger a new layout pass.
		pictureView.layout(dragView.getLeft(), dragView.getTop(), dragView.getRight(), dragView.getBottom());

		if(LauncherFlags.featureL) {
			setClipToOutline(dragView.getClipToOutline());
			setOutlineProvider(dragView.getOutlineProvider());
		}

		// Inserting at dragView's own index with its params, then removing dragView, keeps the
		// stacking order and avoids a relayout.
		addViewInLayout(pictureView, indexOfChild(dragView), dragView.getLayoutParams(), true);
		removeViewInLayout(dragView);
		// dragView goes back with its original params but stays invisible, including when it is
		// added back to its old parent.
		dragView.setVisibility(View.INVISIBLE);
		dragView.setLayoutParams(originalLayoutParams);

		if (addBackToParent) {
			parentGroup.addView(dragView, originalIndex);
		}

		// Cleared so any later call returns early at the guard.
		parentGroup = null;
		originalIndex = -1;
	}

	public final void setDragPosition(int x, int y) {
		// The springs move only when the new and previous coordinates are all positive and
		// clipPath is set; the first call after construction only records the position.
		if (x > 0 && y > 0 && lastTouchX > 0 && lastTouchY > 0 && clipPath != null) {
			float targetX = x - lastTouchX;
			float targetY = y - lastTouchY;

			// Springs follow the movement delta, clamped to their edge size
			SpringScaleHolder springHor = horizontalSpring;
			// Example: with edgeSize 10, a move of 25 px to the right gives -25, which is clamped
			// to -10, so the spring shifts content against the motion.
			springHor.spring.animateToFinalPosition(Math.max(-springHor.edgeSize, Math.min(-targetX, springHor.edgeSize)));

			SpringScaleHolder springVer = verticalSpring;
			springVer.spring.animateToFinalPosition(Math.max(-springVer.edgeSize, Math.min(targetY * -1f, springVer.edgeSize)));
		}

		lastTouchX = x;
		lastTouchY = y;

		// Example: x 300 with offsetX 50 gives translationX 250.
		setTranslationX((float)x - (float)offsetX);
		setTranslationY((float)lastTouchY - (float)offsetY);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		hasDrawn = true;
		if (clipPath != null) {
			int i = canvas.save();
			// Background and spring-shifted foreground are clipped to clipPath; the shadow is
			// drawn after the restore, so it is not clipped.
			canvas.clipPath(clipPath);

			backgroundDrawable.draw(canvas);

			canvas.translate(horizontalSpring.position, verticalSpring.position);
			foregroundDrawable.draw(canvas);
			canvas.restoreToCount(i);

			shadowDrawable.draw(canvas);
		}
	}

	@Override
	public final void setAnimatingDrop(boolean animatingDrop) {
		this.animatingDrop = animatingDrop;
	}

	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// An ImageView dragView is invalidated along with this container, so both redraw.
		if (dragView instanceof ImageView) {
			dragView.invalidate();
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the specs from the parent, so this view always measures exactly dragWidth by
		// dragHeight.
		super.onMeasure(MeasureSpec.makeMeasureSpec(dragWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dragHeight, MeasureSpec.EXACTLY));
	}

}
